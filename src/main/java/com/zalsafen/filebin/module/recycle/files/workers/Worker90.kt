package com.zalsafen.filebin.module.recycle.files.workers

class Worker90 : FileProtectWorkerBase()
