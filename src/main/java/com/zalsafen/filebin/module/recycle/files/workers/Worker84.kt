package com.zalsafen.filebin.module.recycle.files.workers

class Worker84 : FileProtectWorkerBase()
