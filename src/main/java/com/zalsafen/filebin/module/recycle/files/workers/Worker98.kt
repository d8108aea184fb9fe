package com.zalsafen.filebin.module.recycle.files.workers

class Worker98 : FileProtectWorkerBase()
