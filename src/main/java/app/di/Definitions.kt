package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** The scope that a Koin definition runs in. */
typealias ViewModelKey = Scope

/** The parameters handed to a Koin definition. */
typealias ParamsHolder = ParametersHolder
