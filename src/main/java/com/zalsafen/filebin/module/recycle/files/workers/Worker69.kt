package com.zalsafen.filebin.module.recycle.files.workers

class Worker69 : FileProtectWorkerBase()
