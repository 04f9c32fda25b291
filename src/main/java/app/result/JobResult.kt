package app.result

/** The outcome of a job that SafeRunner runs: JobSuccess, or Failure with what ended it. */
sealed class JobResult

object JobSuccess : JobResult()
