/*
 * Runs one of 29 small deferred actions, chosen by an integer kind, on two untyped values captured
 * at construction and cast inside each branch. The actions deliver capture results to callbacks,
 * add or remove observers, release a shared session, complete futures, wait for surface
 * termination, register mediator sources, cancel or restart loads, handle inbound RTSP messages
 * and wire surfaces to an output. Some branches hand work onward instead of doing it inline: kinds
 * 0 and 2 post a new instance of kind 5 or 4 on the callbacks' executor, and kind 19 runs a nested
 * task while holding a lock. No state is kept between runs beyond the two captured values.
 */
package app.task

import util.TimeUtils

import message.RtspResponse

import camera.ImageFrame
import camera.Threads

import rtspbase.RtspError

import adapter.ObserverAdapter

import core.DeferrableSurface
import core.LifecycleOwnerHolder
import core.LiveDataObserver
import core.ObserverRegistry
import core.ObserverWrapper
import core.ResultFuture
import core.SessionHolder
import core.SyncRunner
import core.ValueHolder
import core.ValueListener

import handler.RtspClientHandle

import mediator.ObserverHolder

import download.DownloadHolder
import download.DownloadManager
import download.DownloadRequest

import loader.UriLoader

import assertions.Assertions

import future.FutureHolder

import text.SdpParser

import callback.SurfaceCallback

import result.ErrorResult

import keystore.KeyStoreHolder

import events.EventSender

import livedata.LiveDataHolder

import rtsp.KeepAliveTask
import rtsp.RtpInfoParser
import rtsp.RtspClient
import rtsp.RtspHeaders
import rtsp.RtspMessages
import rtsp.RtspRange
import rtsp.RtspTimestamp
import rtsp.UnsupportedTransportException

import listener.ListenerHolder

import output.SurfaceListener
import output.SurfaceOutput
import output.SurfaceRequest

import task.RunnableTask

import android.graphics.Bitmap
import android.media.ImageWriter
import android.net.Uri
import android.util.Log

import com.unity3d.services.store.core.api.Store

import scanner.Callback

import image.CapturedImage

import java.io.File
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

import concurrent.CancellableFuture
import concurrent.FutureCompleter

import header.HeaderBuilder

import media.MediaScanner

import collection.ObserverNode

import collect.ImmutableMapFactory
import collect.RtpInfoBundle
import collect.RtspResponseWriter
import collect.StringList

import imagewriter.ImageWriterListener

import parser.ParserException

/**
 * A Runnable that runs one of several small tasks, chosen by [kind], on the two
 * captured values [target] and [argument].
 */
class TaskRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    /**
     * Each branch casts target and argument to the types that kind expects, so a pair built for a
     * different kind throws on the cast before any work is done.
     */
    override fun run() {
        // Kinds 0 to 28 are matched explicitly; any other value, negative ones included, takes the
        // final else branch that creates a surface.
        when (kind) {
            // Kind 0 delivers a captured image. It runs the main-thread check, does nothing if the
            // holder is closed, and otherwise requires the pending future to be done, finishes the
            // holder and hands the frame to kind 5 on the callbacks' executor.
            0 -> {
                val session = target as CaptureSession
                val frame = argument as CapturedImage
                val holder = session.result
                Threads.checkMainThread()
                // A closed holder drops the result with no callback and no error.
                if (!holder.closed) {
                    val pending = holder.pending
                    // Fails with the given message unless the pending future has already
                    // completed, so the capture result must arrive before the final result.
                    Threads.checkState("onImageCaptured() must be called before onFinalResult()", pending.future.isDone)
                    holder.finish()
                    val callbacks = holder.callbacks
                    // Delivery is posted to the callbacks' own executor rather than run on the
                    // current thread.
                    callbacks.executor.execute(TaskRunnable(5, callbacks, frame))
                }
            }

            // Kind 1 forwards a bitmap through CallbackTask with mode 1; unlike kinds 0 and 2 it
            // neither checks nor finishes the pending future.
            1 -> {
                val session = target as CaptureSession
                val bitmap = argument as Bitmap
                val holder = session.result
                Threads.checkMainThread()
                if (!holder.closed) {
                    val callbacks = holder.callbacks
                    callbacks.executor.execute(CallbackTask(callbacks, bitmap, 1))
                }
            }

            // Kind 2 follows the same steps as kind 0 for an ImageFrame, but posts kind 4 and
            // repeats the main-thread check after finishing the holder.
            2 -> {
                val session = target as CaptureSession
                val frame = argument as ImageFrame
                val holder = session.result
                Threads.checkMainThread()
                if (!holder.closed) {
                    val pending = holder.pending
                    Threads.checkState("onImageCaptured() must be called before onFinalResult()", pending.future.isDone)
                    holder.finish()
                    Threads.checkMainThread()
                    val callbacks = holder.callbacks
                    callbacks.executor.execute(TaskRunnable(4, callbacks, frame))
                }
            }

            3 -> {
                (target as CaptureRegistry).activeResults.remove(argument as CaptureResult)
            }

            // Kind 4 passes the frame to the holder's listener and throws IllegalStateException
            // when no listener is set.
            4 -> {
                val holder = target as CaptureCallbackHolder
                val frame = argument as ImageFrame
                val listener = holder.listener
                if (listener == null) {
                    throw IllegalStateException("One and only one callback is allowed.")
                }
                listener.onCaptured(frame)
            }

            // Kind 5 requires both the listener and the frame to be non-null, then passes the
            // listener's file path and completion callback to the media scanner; the frame itself
            // is used only for that null check.
            5 -> {
                val holder = target as CaptureCallbackHolder
                val frame = argument as CapturedImage
                val listener = holder.listener
                Objects.requireNonNull(listener)
                Objects.requireNonNull(frame)
                MediaScanner.scanFile((listener.file as File).absolutePath, listener.completionListener as Callback)
            }

            // Kind 6 detaches a lifecycle observer from the owner's observable.
            6 -> {
                (target as LifecycleOwnerHolder).owner().observable().removeObserver(argument as androidx.lifecycle.LifecycleObserver)
            }

            // Kind 7 attaches the observer to the registry's observable.
            7 -> {
                (target as ObserverRegistry).observable().addObserver(argument as LiveDataObserver)
            }

            // Kind 8 drops one owner reference and releases the shared session only when none
            // remain. For example, with two owners registered the first removal leaves the session
            // alive and the second releases it and clears the session and owner fields.
            8 -> {
                val holder = target as SessionHolder
                val owner = argument as LifecycleOwnerHolder
                // Removal, the emptiness check and the release form one step under the holder's
                // lock, so other code synchronized on that lock never sees an empty reference set
                // with a live session.
                synchronized(holder.lock) {
                    holder.requestRefs.remove(owner)
                    if (holder.requestRefs.isEmpty()) {
                        val session = holder.session
                        // If the reference set becomes empty while no session is stored, this
                        // throws NullPointerException while still inside the lock.
                        session!!
                        session.release(null)
                        holder.session = null
                        holder.owner = null
                    }
                }
            }

            // Kind 9 reads the delegate's value and passes it to onSubscribed. ExecutionException
            // and InterruptedException go to onError instead, and any other exception escapes run.
            9 -> {
                val future = target as ResultFuture
                val listener = argument as ValueListener
                try {
                    listener.onSubscribed(future.delegate.value)
                } catch (e: ExecutionException) {
                    listener.onError(e)
                } catch (e: InterruptedException) {
                    listener.onError(e)
                }
            }

            // Kind 10 waits on the termination future and then reports the decremented active
            // count together with the total count. The argument is a stack trace string recorded
            // by the caller, used only in the log message.
            10 -> {
                val surface = target as DeferrableSurface
                val stackTrace = argument as String
                try {
                    surface.terminationFuture.get()
                    // The active count is decremented only after the future completes normally, so
                    // a failed termination leaves the count unchanged.
                    surface.onTerminated(DeferrableSurface.sActiveSurfaceCount.decrementAndGet(), DeferrableSurface.sTotalSurfaceCount.get(), "Surface terminated")
                } catch (e: Exception) {
                    Log.e("DeferrableSurface", "Unexpected surface termination for $surface\nStack Trace:\n$stackTrace")
                    // Closed and useCount are read under the surface's lock so the exception
                    // message reports one consistent snapshot; the thrown exception carries the
                    // original as its cause.
                    synchronized(surface.lock) {
                        val closed = surface.closed
                        val useCount = surface.useCount
                        throw IllegalArgumentException(
                            java.lang.String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface, closed, useCount),
                            e,
                        )
                    }
                }
            }

            // Kind 11 completes the completer with the latest item, or fails it with
            // IllegalStateException when no value has been set yet.
            11 -> {
                val holder = target as LiveDataHolder
                val completer = argument as FutureCompleter
                val latest = holder.liveData.value
                if (latest == null) {
                    completer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else {
                    completer.set(latest.item)
                }
            }

            // Kind 12 takes the listener from the entry's key and sends it the held item; the
            // entry's value is not read.
            12 -> {
                val entry = target as Map.Entry<*, *>
                val item = argument as ValueHolder
                val listener = entry.key as ValueListener
                listener.onSubscribed(item.item)
            }

            // Kind 13 is the listener form of kind 11, except that a missing value is skipped
            // silently rather than reported.
            13 -> {
                val holder = target as LiveDataHolder
                val listener = argument as ValueListener
                val latest = holder.liveData.value
                if (latest != null) {
                    listener.onSubscribed(latest.item)
                }
            }

            // Kind 14 adds a source to the holder's linked list of sources, pairing it with a
            // mediator built from a fresh wrapper. It rejects a source that was added before with
            // a different observer and starts observing only new sources.
            14 -> {
                val observedHolder = target as ObserverHolder
                val otherSource = argument as androidx.lifecycle.LiveData<*>?
                val adapter = ObserverAdapter(observedHolder, 1)
                val wrapper = ObserverWrapper(adapter, 1)
                // The null check runs after the adapter and wrapper are built but before the
                // mediator is created or the list is touched.
                if (otherSource == null) {
                    throw NullPointerException("source cannot be null")
                }
                val mediator = androidx.lifecycle.C_2(otherSource, wrapper)
                // Adds the source at the end of the list unless it is already registered
                val sources = observedHolder.sources
                // If the source is already listed, its stored mediator is kept for the checks
                // below and the list is left unchanged.
                val existingNode = sources.find(otherSource)
                var existing: Any? = null
                if (existingNode != null) {
                    existing = existingNode.value
                } else {
                    val node = ObserverNode(otherSource, mediator)
                    // The new node is appended at the tail. On an empty list it becomes both head
                    // and tail; with A then B listed, adding C links B to C, makes C the tail and
                    // raises size from 2 to 3.
                    sources.size++
                    val tail = sources.tail
                    if (tail == null) {
                        sources.head = node
                        sources.tail = node
                    } else {
                        tail.next = node
                        node.previous = tail
                        sources.tail = node
                    }
                }
                val previous = existing as androidx.lifecycle.C_2<*>?
                if (previous != null && previous.b != wrapper) {
                    throw IllegalArgumentException("This source was already added with the different observer")
                }
                // Only a newly added source is observed, and only while the holder has at least
                // one observer; with a count of zero the source is listed but not observed here.
                if (previous == null && observedHolder.observerCount > 0) {
                    otherSource.observeForever(mediator)
                }
            }

            // Kind 15 runs the task and counts down the latch in finally, so a thread waiting on
            // the latch is released even when the task throws.
            15 -> {
                val task = target as RunnableTask
                val latch = argument as CountDownLatch
                try {
                    task.run()
                } finally {
                    latch.countDown()
                }
            }

            // Kind 16 looks up the loader registered for the request's URI and cancels it with the
            // interrupt flag set; if no loader is registered, the cast of the missing value
            // throws.
            16 -> {
                val holder = target as DownloadHolder
                val request = argument as DownloadRequest
                val manager = holder.manager
                val key = request.uri
                val task = (manager.delegate as DownloadManager).tracker.loaders.get(key) as UriLoader
                task.cancel(true)
            }

            17 -> {
                val loader = target as UriLoader
                // Kind 17 clears the loading flag before calling load, so load starts with the
                // flag already false.
                val uri = argument as Uri
                loader.loading = false
                loader.load(uri)
            }

            // Kind 18 completes the completer with null first and then cancels the other future
            // with the interrupt flag set.
            18 -> {
                val completer = target as FutureCompleter
                val future = argument as CancellableFuture
                completer.set(null)
                future.cancel(true)
            }

            // Kind 19 prepares the controller, then acquires the process lock and runs the nested
            // task while holding the lock's monitor. The task therefore runs only after prepare
            // returns.
            19 -> {
                val runner = target as SyncRunner
                val task = argument as TaskRunnable
                runner.controller.prepare()
                val processLock = runner.processLock
                synchronized(processLock.lock) {
                    processLock.acquire()
                    task.run()
                }
            }

            // Kind 20 derives a key from the request and the holder's derivation request, passing
            // 0 as the last argument, and stores it in the assigned-key future.
            20 -> {
                val holder = target as KeyStoreHolder
                val request = argument as com.google.crypto.tink.internal.G_2
                holder.futureAssignedKey.set(holder.createDerivedKey(request, holder.keyDerivationRequest, 0))
            }

            // Kind 21 forwards the release notice for the image writer to the listener.
            21 -> {
                (target as ImageWriterListener).onImageReleased(argument as ImageWriter)
            }

            // Kind 22 sends the event name and button text with an empty float array.
            22 -> {
                val queriedEvent = target as String
                val buttonText = argument as String
                EventSender.send(queriedEvent, buttonText, FloatArray(0))
            }

            // Kind 23 casts both values to nullable types, so null passes through to the call
            // unchanged.
            23 -> {
                Store.a(target as Int?, argument as String?)
            }

            // Kind 24 handles one inbound RTSP message given as its lines. A first line that
            // matches the response pattern is parsed into status, headers and body and matched to
            // a pending request by CSeq; any other message is parsed as a request and answered
            // with 405.
            24 -> {
                val peer = target as RtspClientHandle
                val responseLines = argument as StringList
                val client = peer.client as RtspClient
                val sender = client.sender
                val pendingRequests = client.pendingRequests
                val responsePattern = RtspMessages.RESPONSE_LINE_PATTERN
                if (responsePattern.matcher(responseLines[0] as CharSequence).matches()) {
                    val matcher = responsePattern.matcher(responseLines[0] as CharSequence)
                    Assertions.check(matcher.matches())
                    val code = matcher.group(1).toInt()
                    // The first empty line separates the headers from the body and must come after
                    // the status line. With the lines status, "CSeq: 3", "" and "v=0", split is 2,
                    // the header is "CSeq: 3" and the body starts at index 3.
                    var split = responseLines.indexOf("")
                    Assertions.check(split > 0)
                    val headersBuilder = HeaderBuilder(22)
                    headersBuilder.addAll(responseLines.subList(1, split))
                    val headers = RtspHeaders(headersBuilder)
                    val sdpParser = SdpParser(RtspMessages.CRLF, 2)
                    split++
                    val body = sdpParser.parse(responseLines.subList(split, responseLines.size))
                    // A missing or non-numeric CSeq throws here, outside the try below, so it is
                    // not turned into a reported error.
                    val cSeq = headers.get("CSeq")!!.toInt()
                    val errorReporter = client.errorReporter
                    // A response whose CSeq has no pending request is ignored. A matched request
                    // is removed first, so a second response with the same CSeq is ignored as
                    // well.
                    val request = pendingRequests.get(cSeq)
                    if (request != null) {
                        pendingRequests.remove(cSeq)
                        val method = request.methodCode
                        try {
                            // Status 200 goes on to the per-method handling. 401 may retry with
                            // credentials, 461 reports a transport error, 301 and 302 redirect,
                            // and every other code is reported as the method name followed by the
                            // code.
                            if (code != 200) {
                                if (code != 401) {
                                    if (code != 461) {
                                        if (code != 301 && code != 302) {
                                            RtspClient.reportError(client, RtspError("${RtspMessages.methodName(method)} $code"))
                                            return
                                        }
                                        // A redirect resets the state to 0 unless the state is -1,
                                        // which is kept.
                                        if (client.state != -1) {
                                            client.state = 0
                                        }
                                        val location = headers.get("Location")
                                        if (location == null) {
                                            errorReporter.report("Redirection without new location.", null)
                                            return
                                        }
                                        // The redirect target replaces the content URI, the
                                        // content base is replaced only when one can be derived
                                        // from it, and request kind 2 is sent again with Accept
                                        // set to application/sdp.
                                        client.contentUri = Uri.parse(location)
                                        val contentBase = RtspMessages.contentBase(client.contentUri)
                                        if (contentBase != null) {
                                            client.contentBase = contentBase
                                        }
                                        val destination = client.contentUri
                                        sender.send(sender.createRequest(2, client.sessionId, ImmutableMapFactory.create(1, arrayOf<Any>("Accept", "application/sdp"), null), destination))
                                        return
                                    }
                                    val error = "${RtspMessages.methodName(method)} $code"
                                    val transport = request.headers.get("Transport")
                                    // A 461 on a method 10 request whose Transport header lacks
                                    // "TCP" becomes UnsupportedTransportException; every other 461
                                    // is a plain RtspError. A missing Transport header throws on
                                    // the !!.
                                    val rtspError = if (method == 10 && !transport!!.contains("TCP")) {
                                        UnsupportedTransportException(error)
                                    } else {
                                        RtspError(error)
                                    }
                                    RtspClient.reportError(client, rtspError)
                                    return
                                }
                                // Credentials are retried once, and only when a content base is
                                // set; a second 401, or a 401 with no content base, is reported as
                                // an error. A 401 without any WWW-Authenticate header throws
                                // ParserException, which the catch below reports.
                                if (client.contentBase != null && !client.authRetried) {
                                    val authHeaders = headers.multimap.valuesOf(RtspHeaders.normalize("WWW-Authenticate"))
                                    if (authHeaders.isEmpty()) {
                                        throw ParserException.create("Missing WWW-Authenticate header in a 401 response.", null)
                                    }
                                    // The loop stops at the first header that parses to scheme 2,
                                    // and otherwise leaves the last one parsed. With three headers
                                    // and none of scheme 2, auth holds the third.
                                    var i = 0
                                    while (i < authHeaders.size) {
                                        client.auth = RtspMessages.parseAuth(authHeaders[i])
                                        if (client.auth.scheme == 2) {
                                            break
                                        }
                                        i++
                                    }
                                    // The retry is sent before the flag is set; from then on this
                                    // branch is skipped for the client.
                                    sender.retryWithAuth()
                                    client.authRetried = true
                                    return
                                }
                                RtspClient.reportError(client, RtspError("${RtspMessages.methodName(method)} $code"))
                                return
                            }
                            when (method) {
                                // A 200 for these methods needs no further handling.
                                1, 3, 7, 8, 9, 11, 12 -> return

                                2 -> {
                                    // A 200 for method 2 posts a new handle of kind 14 carrying
                                    // the headers and the timestamp parsed from the body.
                                    peer.post(RtspClientHandle(14, headers, RtspTimestamp.parse(body), false))
                                    return
                                }

                                4 -> {
                                    // An OPTIONS-style reply does nothing once a keep-alive
                                    // exists. An empty Public list counts as support; a non-empty
                                    // one without method 2 reports "DESCRIBE not supported".
                                    // Otherwise request kind 2 is sent.
                                    val methodList = StringList.copyOf(RtspMessages.parseMethods(headers.get("Public")))
                                    if (client.keepAlive != null) {
                                        return
                                    }
                                    if (!methodList.isEmpty() && !methodList.contains(2)) {
                                        errorReporter.report("DESCRIBE not supported.", null)
                                        return
                                    }
                                    val destination = client.contentUri
                                    sender.send(sender.createRequest(2, client.sessionId, ImmutableMapFactory.create(1, arrayOf<Any>("Accept", "application/sdp"), null), destination))
                                    return
                                }

                                5 -> {
                                    peer.notifyReady()
                                    return
                                }

                                // A 200 for method 6 starts playback: a missing Range gives the
                                // empty range, and an RTP-Info header that fails to parse falls
                                // back to the empty bundle instead of failing the response.
                                6 -> {
                                    val rangeReport = headers.get("Range")
                                    val range = if ((rangeReport == null)) RtspRange.EMPTY else RtspRange.parse(rangeReport)
                                    val info = try {
                                        val rtpInfo = headers.get("RTP-Info")
                                        if (rtpInfo == null) {
                                            RtpInfoBundle.EMPTY
                                        } else {
                                            RtpInfoParser.parse(client.contentUri, rtpInfo)
                                        }
                                    } catch (e: ParserException) {
                                        RtpInfoBundle.EMPTY
                                    }
                                    val formatted = StringList.copyOf(info)
                                    val state = client.state
                                    // Play is valid only after setup (state 1) or while already
                                    // playing (state 2); either way the state becomes 2.
                                    Assertions.checkState(state == 1 || state == 2)
                                    client.state = 2
                                    if (client.keepAlive == null) {
                                        // The keep-alive fires at half the session timeout, so a
                                        // 60000 ms timeout gives a 30000 ms delay. It is created
                                        // only once, and the started flag keeps it from being
                                        // posted twice.
                                        val delayMs = client.sessionTimeoutMs / 2L
                                        val keepAlive = KeepAliveTask(client, delayMs)
                                        client.keepAlive = keepAlive
                                        if (!keepAlive.started) {
                                            keepAlive.started = true
                                            keepAlive.handler.postDelayed(keepAlive, delayMs)
                                        }
                                    }
                                    // The seek position is cleared before the sink is told that
                                    // playback starts at the range start converted to
                                    // microseconds.
                                    client.seekPosition = TimeUtils.TIME_UNSET
                                    client.sink.onPlay(TimeUtils.toMicros(range.start), formatted)
                                    return
                                }

                                // A 200 for method 10 requires both Session and Transport headers.
                                // It moves the state to 1, which method 6 later accepts, and
                                // stores the session id and timeout before calling
                                // onSetupSucceeded.
                                10 -> {
                                    val sessionHeader = headers.get("Session")
                                    val transport = headers.get("Transport")
                                    if (sessionHeader == null || transport == null) {
                                        throw ParserException.create("Missing mandatory session or transport header", null)
                                    }
                                    val session = RtspMessages.parseSession(sessionHeader)
                                    Assertions.checkState(client.state != -1)
                                    client.state = 1
                                    client.sessionId = session.sessionId
                                    client.sessionTimeoutMs = session.timeoutMs
                                    client.onSetupSucceeded()
                                    return
                                }

                                else -> throw IllegalStateException()
                            }
                        } catch (e: ParserException) {
                            // ParserException and IllegalArgumentException from the handling above
                            // are reported through the client's error path instead of leaving run.
                            RtspClient.reportError(client, RtspError(e))
                        } catch (e: IllegalArgumentException) {
                            RtspClient.reportError(client, RtspError(e))
                        }
                    }
                } else {
                    // A message that is not a response must be a well-formed request: its line,
                    // method, headers and body are all parsed and checked, but only the CSeq is
                    // kept.
                    val requestLineMatcher = RtspMessages.REQUEST_LINE_PATTERN.matcher(responseLines[0] as CharSequence)
                    Assertions.check(requestLineMatcher.matches())
                    val method = requestLineMatcher.group(1)
                    RtspMessages.checkMethod(method)
                    val uri1 = requestLineMatcher.group(2)
                    Uri.parse(uri1)
                    val split = responseLines.indexOf("")
                    Assertions.check(split > 0)
                    val headersBuilder = HeaderBuilder(22)
                    headersBuilder.addAll(responseLines.subList(1, split))
                    val headers = RtspHeaders(headersBuilder)
                    SdpParser(RtspMessages.CRLF, 2).parse(responseLines.subList(split + 1, responseLines.size))
                    val cSeq = headers.get("CSeq")!!.toInt()
                    val rtspClient = sender.client
                    // The reply echoes the request's CSeq along with the client's user agent and
                    // session id.
                    val merged = HeaderBuilder(cSeq, rtspClient.userAgent, rtspClient.sessionId)
                    val response = RtspResponse(405, RtspHeaders(merged), "")
                    val responseHeaders = response.headers
                    val statusCode = response.code
                    Assertions.check(responseHeaders.get("CSeq") != null)
                    val rtspResponseWriter = RtspResponseWriter(4)
                    // The status code is mapped to its reason phrase; a code not in this table
                    // throws IllegalArgumentException.
                    val responseText =
                        when (statusCode) {
                            200 -> "OK"
                            461 -> "Unsupported Transport"
                            500 -> "Internal Server Error"
                            505 -> "RTSP Version Not Supported"
                            301 -> "Move Permanently"
                            302 -> "Move Temporarily"
                            400 -> "Bad Request"
                            401 -> "Unauthorized"
                            404 -> "Not Found"
                            405 -> "Method Not Allowed"
                            454 -> "Session Not Found"
                            455 -> "Method Not Valid In This State"
                            456 -> "Header Field Not Valid"
                            457 -> "Invalid Range"
                            else -> throw IllegalArgumentException()
                        }
                    // The reply is written as the status line, then one "name: value" line per
                    // header value formatted with Locale.US, then an empty line and the body.
                    rtspResponseWriter.line("RTSP/1.0 $statusCode $responseText")
                    val multimapHead = responseHeaders.multimap
                    val names = multimapHead.map.keys.unmodifiableIterator()
                    while (names.hasNext()) {
                        val name = names.next() as String
                        val valueList = multimapHead.valuesOf(name)
                        // A header name with several values produces one line for each value.
                        for (i in 0 until valueList.size) {
                            val line = java.lang.String.format(Locale.US, "%s: %s", name, valueList[i])
                            rtspResponseWriter.line(line)
                        }
                    }
                    rtspResponseWriter.line("")
                    rtspResponseWriter.line(response.body)
                    val message = rtspResponseWriter.build()
                    rtspClient.responseOutput.send(message)
                    // Never moves the counter backwards: with 5 next and a server CSeq of 7 it
                    // becomes 8.
                    sender.nextCSeq = maxOf(sender.nextCSeq, cSeq + 1)
                }
            }

            // Kind 25 completes the holder with whatever the reference holds, null included.
            25 -> {
                (target as FutureHolder).complete((argument as kotlin.jvm.internal.Ref.ObjectRef<*>).element)
            }

            // Kind 26 completes the holder with an error result built from the exception's
            // message, which may be null.
            26 -> {
                val holder = target as FutureHolder
                holder.complete(ErrorResult((argument as Exception).message))
            }

            // Kind 27 hands the whole list to the listener in a single dispatch call.
            27 -> {
                val holder = target as ListenerHolder
                holder.listener.dispatch(argument as ArrayList<Any?>)
            }

            // Kind 28 registers the listener with the surface output.
            28 -> {
                (target as SurfaceOutput).listeners.add(argument as SurfaceListener)
            }

            else -> {
                // Creates a surface for the request on the output's executor with a mode 1
                // callback, hands it to the consumer and records it in the output's surfaces under
                // the request.
                val output = target as SurfaceOutput
                val request = argument as SurfaceRequest
                val callback = SurfaceCallback(1, output, request)
                val executor = output.executor
                val value = request.createSurface(executor, callback)
                output.consumer.setSurface(value)
                output.surfaces.put(request, value)
            }
        }
    }
}
