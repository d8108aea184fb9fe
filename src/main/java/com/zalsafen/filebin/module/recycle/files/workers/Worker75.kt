package com.zalsafen.filebin.module.recycle.files.workers

class Worker75 : FileProtectWorkerBase()
