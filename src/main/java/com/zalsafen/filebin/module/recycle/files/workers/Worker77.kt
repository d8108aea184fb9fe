package com.zalsafen.filebin.module.recycle.files.workers

class Worker77 : FileProtectWorkerBase()
