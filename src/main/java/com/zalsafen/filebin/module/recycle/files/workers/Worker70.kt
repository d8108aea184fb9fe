package com.zalsafen.filebin.module.recycle.files.workers

class Worker70 : FileProtectWorkerBase()
