package com.zalsafen.filebin.module.recycle.files.workers

class Worker82 : FileProtectWorkerBase()
