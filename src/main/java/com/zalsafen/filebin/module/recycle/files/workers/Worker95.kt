package com.zalsafen.filebin.module.recycle.files.workers

class Worker95 : FileProtectWorkerBase()
