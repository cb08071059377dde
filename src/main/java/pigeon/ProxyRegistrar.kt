package pigeon

import instances.InstanceRegistry

/** Links the proxy APIs to the [instances] they share. */
class ProxyRegistrar(val instances: InstanceRegistry)
