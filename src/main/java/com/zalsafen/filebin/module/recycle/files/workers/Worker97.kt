package com.zalsafen.filebin.module.recycle.files.workers

class Worker97 : FileProtectWorkerBase()
