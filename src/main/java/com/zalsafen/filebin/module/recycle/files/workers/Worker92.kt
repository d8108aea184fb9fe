package com.zalsafen.filebin.module.recycle.files.workers

class Worker92 : FileProtectWorkerBase()
