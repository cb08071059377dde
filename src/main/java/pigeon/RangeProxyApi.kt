package pigeon

/** The channel API that creates ranges. */
class RangeProxyApi(val registrar: ProxyRegistrar)
