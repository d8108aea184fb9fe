package com.zalsafen.filebin.module.recycle.files.workers

class Worker67 : FileProtectWorkerBase()
