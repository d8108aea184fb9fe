package com.zalsafen.filebin.module.recycle.files.workers

class Worker87 : FileProtectWorkerBase()
