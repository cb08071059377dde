package pigeon

/** An instance created through [api]. */
class ProxyInstance(val api: ProxyApi)
