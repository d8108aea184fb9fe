package com.zalsafen.filebin.module.recycle.files.workers

class Worker78 : FileProtectWorkerBase()
