package com.zalsafen.filebin.module.recycle.files.workers

class Worker94 : FileProtectWorkerBase()
