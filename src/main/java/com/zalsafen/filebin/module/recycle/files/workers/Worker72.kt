package com.zalsafen.filebin.module.recycle.files.workers

class Worker72 : FileProtectWorkerBase()
