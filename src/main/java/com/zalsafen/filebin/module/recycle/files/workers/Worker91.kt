package com.zalsafen.filebin.module.recycle.files.workers

class Worker91 : FileProtectWorkerBase()
