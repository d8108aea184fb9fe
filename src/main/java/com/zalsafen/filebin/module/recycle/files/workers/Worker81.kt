package com.zalsafen.filebin.module.recycle.files.workers

class Worker81 : FileProtectWorkerBase()
