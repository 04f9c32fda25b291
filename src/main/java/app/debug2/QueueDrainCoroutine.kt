package app.debug2

// Suspend body run on the manager's scope that drains its queue by delegating
// to [IxraNixDownloadManager.processQueue].
internal suspend fun drainQueue(manager: IxraNixDownloadManager) {
    // Returns only when the queue is empty, because each item is fully downloaded before the next
    // is taken.
    manager.processQueue()
}
