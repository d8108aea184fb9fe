package com.zalsafen.filebin.module.recycle.files.workers

class Worker73 : FileProtectWorkerBase()
