package com.zalsafen.filebin.module.recycle.files.workers

class Worker88 : FileProtectWorkerBase()
