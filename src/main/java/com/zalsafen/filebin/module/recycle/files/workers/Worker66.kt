package com.zalsafen.filebin.module.recycle.files.workers

class Worker66 : FileProtectWorkerBase()
