package com.zalsafen.filebin.module.recycle.files.workers

class Worker99 : FileProtectWorkerBase()
