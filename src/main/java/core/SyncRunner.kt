package core

import keystore.ProcessLock
import keystore.SurfaceController

/** What a task run in sync needs: the [controller] to prepare and the [processLock] to run under. */
class SyncRunner(val controller: SurfaceController, val processLock: ProcessLock)
