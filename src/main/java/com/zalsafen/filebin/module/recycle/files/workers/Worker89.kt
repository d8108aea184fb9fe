package com.zalsafen.filebin.module.recycle.files.workers

class Worker89 : FileProtectWorkerBase()
