package com.zalsafen.filebin.module.recycle.files.workers

class Worker79 : FileProtectWorkerBase()
