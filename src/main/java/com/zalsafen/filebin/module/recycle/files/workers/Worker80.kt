package com.zalsafen.filebin.module.recycle.files.workers

class Worker80 : FileProtectWorkerBase()
