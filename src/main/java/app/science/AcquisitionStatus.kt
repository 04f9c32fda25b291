package app.science

/** The science flow stages, under the name that the acquisition views use. */
typealias AcquisitionStatus = app.science.model.AcquisitionStatus
