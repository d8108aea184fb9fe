package com.zalsafen.filebin.module.recycle.files.workers

class Worker83 : FileProtectWorkerBase()
