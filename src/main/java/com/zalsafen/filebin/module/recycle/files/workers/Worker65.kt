package com.zalsafen.filebin.module.recycle.files.workers

class Worker65 : FileProtectWorkerBase()
