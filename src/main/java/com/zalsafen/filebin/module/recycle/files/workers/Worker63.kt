package com.zalsafen.filebin.module.recycle.files.workers

class Worker63 : FileProtectWorkerBase()
