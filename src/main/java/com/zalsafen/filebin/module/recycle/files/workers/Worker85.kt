package com.zalsafen.filebin.module.recycle.files.workers

class Worker85 : FileProtectWorkerBase()
