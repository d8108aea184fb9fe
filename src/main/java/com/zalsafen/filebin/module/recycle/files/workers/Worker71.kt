package com.zalsafen.filebin.module.recycle.files.workers

class Worker71 : FileProtectWorkerBase()
