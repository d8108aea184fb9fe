package com.zalsafen.filebin.module.recycle.files.workers

class Worker93 : FileProtectWorkerBase()
