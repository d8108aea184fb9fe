package com.zalsafen.filebin.module.recycle.files.workers

class Worker96 : FileProtectWorkerBase()
