package pigeon

/** The channel API that creates proxy instances. */
class ProxyApi(val registrar: ProxyRegistrar)
