package app.explore

/** The names that SolarUtils uses for the classes of the explore (WITS) engine. */
typealias WITSRequest = AlgorithmInfo

typealias ComputeBodyResult = WITSObjectValues

typealias TimeRange = TimeLapse
