package com.zalsafen.filebin.module.recycle.files.workers

class Worker64 : FileProtectWorkerBase()
