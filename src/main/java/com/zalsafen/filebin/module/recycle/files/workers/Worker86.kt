package com.zalsafen.filebin.module.recycle.files.workers

class Worker86 : FileProtectWorkerBase()
