package com.zalsafen.filebin.module.recycle.files.workers

class Worker68 : FileProtectWorkerBase()
