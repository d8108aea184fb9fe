package com.zalsafen.filebin.module.recycle.files.workers

class Worker76 : FileProtectWorkerBase()
