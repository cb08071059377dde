/*
 * Adapts one class to ten callback interfaces by pairing a target object with an integer kind;
 * each callback casts the target to the type it needs and, where several uses share an interface,
 * switches on kind. onMethodCall decodes a positional argument list, registers an object under an
 * identifier and replies with a one-element success list or a three-element error list.
 * handleMessage handles incoming replies and treats lists longer than one element as error
 * triples. The other callbacks forward to a latch, task factory, executor, inset handler or result
 * callback. The only state is the two fields fixed at construction.
 */
package app.channel

import util.TimeUtils

import insets.InsetsListener
import insets.ViewInsets

import text.Strings

import android.util.Log
import android.util.Range
import android.view.View

import audio.AudioSourceHandle
import callbacks.ResultCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.services.core.webview.WebView
import concurrent.FutureCompleter
import concurrent.FutureResolver
import coroutines.Resumable
import crash.NativeComponentProxy
import deferred.ComponentHandler
import deferred.ComponentProvider
import extractor.StreamMetadata
import extractor.TimestampConverter
import functions.Mapper
import input.ResponseHandler
import instances.ReferenceTask
import messages.ChannelCallback
import messages.ChannelListener
import messaging.MessageReply
import pigeon.ChannelException
import pigeon.ConnectionFailures
import pigeon.CreationFailures
import pigeon.NewInstanceCallback
import pigeon.NewInstanceRequest
import pigeon.ProxyApi
import pigeon.ProxyInstance
import pigeon.RangeProxyApi
import reporting.ErrorReporter
import result.ActivityOutcome
import result.ResultListener
import runnables.DispatchRunnable
import support.ChannelErrors
import support.LongTransform
import work.TaskFactory

import java.util.concurrent.CountDownLatch

import org.json.JSONException
import org.json.JSONObject

/**
 * Shared implementation of many callback interfaces; [kind] selects which behaviour
 * a callback runs and [target] is the object it works on.
 */
class MultiHandler(target: Any, kind: Int) :
    FutureResolver,
    InsetsListener,
    ChannelCallback,
    ChannelListener,
    OnSuccessListener<Any>,
    ResultListener,
    ComponentHandler,
    Mapper,
    TimestampConverter,
    Continuation<Any?, Any?> {
    /**
     * Object each callback works on. It is cast separately in every method, so its runtime type
     * must match both the kind and the interface through which this instance is invoked, or a
     * ClassCastException is thrown.
     */
    val target: Any
    /**
     * Picks the branch inside then, onApplyInsets, onMethodCall and handleMessage. Methods without
     * a when ignore it, and a value no branch matches falls to that method's else branch.
     */
    val kind: Int

    /**
     * Both fields are assigned once here and never reassigned, so every later callback on this
     * instance sees the same target and kind.
     */
    init {
        this.target = target
        this.kind = kind
    }

    /**
     * Posts the release work as a DispatchRunnable with selector 4 onto the handle's own executor
     * and returns at once. The completer is passed to that runnable instead of being completed in
     * this call.
     */
    override fun attachCompleter(completer: FutureCompleter): Any {
        val handle = this.target as AudioSourceHandle
        handle.executor.execute(DispatchRunnable(4, handle, completer))
        // The returned label is fixed and does not depend on whether the posted runnable has run
        // yet.
        return "AudioSource-release"
    }

    /**
     * No branch reads the incoming task p0, so this continuation behaves the same whatever state
     * the previous task finished in.
     */
    override fun then(p0: Task<Any?>): Any? {
        when (this.kind) {
            4 -> {
                // Kind 4 releases one count of the latch so that a thread waiting on it can
                // continue. The null result carries no value.
                val latch = this.target as CountDownLatch
                latch.countDown()
                return null
            }
            8 -> {
                // Kind 8 returns the factory's result unchanged, so its type decides what the next
                // stage receives.
                val factory = this.target as TaskFactory
                return factory.call()
            }
            else -> {
                // Every other kind runs the Runnable synchronously on the calling thread. It then
                // returns a task already completed with null, which gives callers that expect a
                // Task something to chain on.
                val runnable = this.target as Runnable
                runnable.run()
                return Tasks.forResult(null)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        // Hands the success value, with the target cast to Resumable, to a static helper. A target
        // of another type throws before the helper runs.
        AndroidAppSetIdDataSource.a(this.target as Resumable, result)
    }

    override fun onActivityResult(p0: Any?) {
        val callback = this.target as ResultCallback
        // p0 must be an ActivityOutcome. A null or a value of another type fails the cast here and
        // never reaches the callback.
        callback.invoke(p0 as ActivityOutcome)
    }

    override fun toFrameIndex(j: Long): Long {
        val streamMetadata = this.target as StreamMetadata
        // Multiplies j by the sample rate and divides by 1,000,000 using integer division, then
        // passes the result with the bounds 0 and totalSamples - 1 to constrainValue. Example: j =
        // 500000 with sampleRate 44100 gives 22050 before bounding, and a negative j gives a
        // negative value before bounding.
        return TimeUtils.constrainValue(
            (
                    (
                            j * streamMetadata.sampleRate
                            ) / 1000000
                    ),
            0,
            (
                    streamMetadata.totalSamples - 1
                    )
        );
    }

    override fun apply(p0: Any?): Any? {
        val transform = this.target as LongTransform
        // The argument is cast to a non-null Long, so a null or a non-Long input fails here before
        // the transform is called.
        val longValue = p0 as Long
        return transform.transform(longValue);
    }

    override fun onNativeComponentAvailable(p0: ComponentProvider) {
        val proxy = this.target as NativeComponentProxy
        // The level check means the debug line is written only when debug logging is enabled for
        // this tag. The component is stored either way.
        val isLoggable = Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
        if (isLoggable) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        // Stores the provider's value in the proxy's availableComponent holder. The value is cast
        // to NativeComponentProxy, so a provider that yields another type fails after the log line
        // has been written.
        val component = proxy.availableComponent
        component.set(p0.get() as NativeComponentProxy)
    }

    override fun onApplyInsets(view: View, insets: ViewInsets): ViewInsets {
        when (this.kind) {
            // Kind 5 delegates to the container's static inset handler. Every other kind treats
            // the target as a WebView, so the kind and the target type must agree.
            5 -> return AndroidWebViewContainer.b(this.target as AndroidWebViewContainer, view, insets)
            else -> return WebView.a(this.target as WebView, view, insets)
        }
    }

    /**
     * Each branch reads positional arguments from p0, registers one object under the identifier
     * the caller sent, and sends one reply. Argument decoding happens before the try, so a
     * malformed list throws out of this method rather than becoming an error reply.
     */
    override fun onMethodCall(p0: Any?, p1: MessageReply) {
        when (this.kind) {
            17 -> {
                // Kind 17 uses the first list element as the identifier, and it must arrive as a
                // Long.
                val api = this.target as ProxyApi
                val pigeonVarList2 = p0 as List<Any?>
                val longId = pigeonVarList2[0] as Long
                var result2: List<Any?>
                try {
                    // The new ProxyInstance wraps the api itself. Anything the instance store
                    // throws is caught below and turned into an error reply.
                    api.registrar.instances.add(
                        longId,
                        ProxyInstance(api)
                    )
                    // Success is a one-element list holding null. This matches handleMessage,
                    // which treats only lists longer than one element as error triples.
                    result2 = listOf(null)
                } catch (e: Throwable) {
                    if (e is ChannelException) {
                        // A ChannelException keeps its own code, message and details, which form
                        // the three-element error reply.
                        result2 = listOf(e.code, e.errorMessage, e.details)
                    } else {
                        // Any other Throwable becomes [simple class name, toString text, details
                        // with cause and full stack trace]. For example, an IllegalStateException
                        // sends "IllegalStateException" as the code.
                        result2 = listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            Strings.concat("Cause: ", e.cause, ", Stacktrace: ", Log.getStackTraceString(e))
                        )
                    }
                }
                p1.send(result2)
            }
            else -> {
                val api = this.target as RangeProxyApi
                val pigeonVarList1 = p0 as List<Any?>
                // Arguments arrive as [identifier, lower, upper], and each must be a Long.
                val instanceIdentifier = pigeonVarList1[0] as Long
                val rangeLower = pigeonVarList1[1] as Long
                val rangeUpper = pigeonVarList1[2] as Long
                var result: List<Any?>
                try {
                    // toInt keeps only the low 32 bits, so a bound outside the Int range wraps;
                    // for example, 4294967297 becomes 1. Range throws IllegalArgumentException
                    // when upper is below lower, and the catch turns that into an error reply.
                    api.registrar.instances.add(
                        instanceIdentifier,
                        Range<Int>(
                            rangeLower.toInt(),
                            rangeUpper.toInt()
                        )
                    )
                    result = listOf(null)
                } catch (e: Throwable) {
                    if (e is ChannelException) {
                        result = listOf(e.code, e.errorMessage, e.details)
                    } else {
                        // Same error mapping as kind 17, so both branches answer failures in the
                        // same three-element shape.
                        result = listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            Strings.concat("Cause: ", e.cause, ", Stacktrace: ", Log.getStackTraceString(e))
                        )
                    }
                }
                p1.send(result)
            }
        }
    }

    /**
     * Each branch handles a reply to an earlier outgoing message. In the list-shaped branches, a
     * null reply and a non-list reply both take the connection-error path.
     */
    override fun handleMessage(jSONObject: Any?) {
        when (this.kind) {
            13 -> {
                // Kind 13 reaches its ResponseHandler through one level of indirection: the target
                // is another MultiHandler, and that handler's own target is the ResponseHandler.
                val multiHandler2 = this.target as MultiHandler
                // Defaults to false, so a null message or a JSON error still produces exactly one
                // onResponse call. Example: {"handled": true} gives true, and {} gives false.
                var handled = false
                if (jSONObject != null) {
                    val jsonObject = jSONObject as JSONObject?
                    try {
                        // getBoolean throws JSONException when the key is absent or not a boolean.
                        // That case is logged and handled stays false.
                        handled = jsonObject!!.getBoolean("handled")
                    } catch (e: JSONException) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
                    }
                }
                (multiHandler2.target as ResponseHandler).onResponse(handled)
            }
            16 -> {
                // Kind 16 reads the identifier only to name the affected reference in the log
                // lines below.
                val instanceIdentifier7 = (this.target as ReferenceTask).identifier
                // as? turns a null or non-list reply into null instead of throwing.
                val list4 = jSONObject as? List<*>
                if (list4 != null) {
                    // A success reply has a single element, so only longer lists carry the error
                    // triple of code, message and details. One-element lists are ignored without
                    // logging.
                    if (list4.size > 1) {
                        val str2 = list4[0] as String
                        val str3 = list4.get(1) as String
                        // The error is reported first and then logged with the identifier, so the
                        // log line names which reference was involved.
                        ErrorReporter.report(ChannelException(str2, str3, list4[2] as String?))
                        Log.e(
                            "PigeonProxyApiRegistrar",
                            "Failed to remove Dart strong reference with identifier: $instanceIdentifier7"
                        )
                    }
                } else {
                    // With no usable reply, this reports a channel-error ChannelException that
                    // names the channel and has empty details. It then writes the same log line as
                    // the error path.
                    ErrorReporter.report(
                        ChannelException(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.",
                            ""
                        )
                    )
                    Log.e(
                        "PigeonProxyApiRegistrar",
                        "Failed to remove Dart strong reference with identifier: $instanceIdentifier7"
                    )
                }
            }
            18 -> {
                // Kinds 18 to 26, kind 28 and the else branch repeat one pattern under different
                // type names. Each reads the pending instance from the target, reports an error
                // triple from a reply longer than one element, or reports a connection failure
                // when there is no list reply.
                val instance = (this.target as NewInstanceCallback).instance
                val list5 = jSONObject as? List<*>
                if (list5 != null) {
                    // The third element may be null, which is why only that element is cast to
                    // String?.
                    if (list5.size > 1) {
                        val str5 = list5[0] as String
                        val str6 = list5.get(1) as String
                        val str7 = list5[2] as String?
                        CreationFailures.report(ChannelException(str5, str6, str7), "AspectRatioStrategy", instance)
                    }
                } else {
                    // The channel name appears twice, as the first argument to
                    // ChannelErrors.create and inside the message, so renaming the channel means
                    // changing both strings.
                    ConnectionFailures.report(
                        "AspectRatioStrategy",
                        instance,
                        ChannelErrors.create(
                            "dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.pigeon_newInstance",
                            "channelName",
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.pigeon_newInstance'.",
                            ""
                        )
                    )
                }
            }
            19 -> {
                // Kind 19 differs from 18 only in the type name. Its target is also a
                // NewInstanceCallback.
                val instance = (this.target as NewInstanceCallback).instance
                val list6 = jSONObject as? List<*>
                if (list6 != null) {
                    if (list6.size > 1) {
                        val str9 = list6[0] as String
                        val str10 = list6.get(1) as String
                        val str11 = list6[2] as String?
                        CreationFailures.report(ChannelException(str9, str10, str11), "Camera", instance)
                    }
                } else {
                    ConnectionFailures.report(
                        "Camera",
                        instance,
                        ChannelErrors.create(
                            "dev.flutter.pigeon.camera_android_camerax.Camera.pigeon_newInstance",
                            "channelName",
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera.pigeon_newInstance'.",
                            ""
                        )
                    )
                }
            }
            20 -> {
                // From kind 20 on, the target's cast switches between NewInstanceRequest and
                // NewInstanceCallback from branch to branch. The target built for each kind must
                // match its own branch's cast.
                val instance = (this.target as NewInstanceRequest).instance
                val list7 = jSONObject as? List<*>
                if (list7 != null) {
                    if (list7.size > 1) {
                        val str13 = list7[0] as String
                        val str14 = list7.get(1) as String
                        val str15 = list7[2] as String?
                        CreationFailures.report(ChannelException(str13, str14, str15), "Camera2CameraControl", instance)
                    }
                } else {
                    ConnectionFailures.report(
                        "Camera2CameraControl",
                        instance,
                        ChannelErrors.create(
                            "dev.flutter.pigeon.camera_android_camerax.Camera2CameraControl.pigeon_newInstance",
                            "channelName",
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraControl.pigeon_newInstance'.",
                            ""
                        )
                    )
                }
            }
            21 -> {
                // Kind 21 reports under Camera2CameraInfo and casts the target to
                // NewInstanceRequest.
                val instance = (this.target as NewInstanceRequest).instance
                val list8 = jSONObject as? List<*>
                if (list8 != null) {
                    if (list8.size > 1) {
                        val str17 = list8[0] as String
                        val str18 = list8.get(1) as String
                        val str19 = list8[2] as String?
                        CreationFailures.report(ChannelException(str17, str18, str19), "Camera2CameraInfo", instance)
                    }
                } else {
                    ConnectionFailures.report(
                        "Camera2CameraInfo",
                        instance,
                        ChannelErrors.create(
                            "dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.pigeon_newInstance",
                            "channelName",
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.pigeon_newInstance'.",
                            ""
                        )
                    )
                }
            }
            22 -> {
                // Kind 22 reports under CameraCharacteristics and casts the target to
                // NewInstanceRequest.
                val instance = (this.target as NewInstanceRequest).instance
                val list9 = jSONObject as? List<*>
                if (list9 != null) {
                    if (list9.size > 1) {
                        val str21 = list9[0] as String
                        val str22 = list9.get(1) as String
                        val str23 = list9[2] as String?
                        CreationFailures.report(ChannelException(str21, str22, str23), "CameraCharacteristics", instance)
                    }
                } else {
                    ConnectionFailures.report(
                        "CameraCharacteristics",
                        instance,
                        ChannelErrors.create(
                            "dev.flutter.pigeon.camera_android_camerax.CameraCharacteristics.pigeon_newInstance",
                            "channelName",
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraCharacteristics.pigeon_newInstance'.",
                            ""
                        )
                    )
                }
            }
            23 -> {
                // Kind 23 reports under CameraCharacteristicsKey and casts the target to
                // NewInstanceRequest.
                val instance = (this.target as NewInstanceRequest).instance
                val list10 = jSONObject as? List<*>
                if (list10 != null) {
                    if (list10.size > 1) {
                        val str25 = list10[0] as String
                        val str26 = list10.get(1) as String
                        val str27 = list10[2] as String?
                        CreationFailures.report(ChannelException(str25, str26, str27), "CameraCharacteristicsKey", instance)
                    }
                } else {
                    ConnectionFailures.report(
                        "CameraCharacteristicsKey",
                        instance,
                        ChannelErrors.create(
                            "dev.flutter.pigeon.camera_android_camerax.CameraCharacteristicsKey.pigeon_newInstance",
                            "channelName",
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraCharacteristicsKey.pigeon_newInstance'.",
                            ""
                        )
                    )
                }
            }
            24 -> {
                // Kind 24 reports under CameraControl and casts the target to NewInstanceCallback,
                // unlike the branches on either side.
                val instance = (this.target as NewInstanceCallback).instance
                val list11 = jSONObject as? List<*>
                if (list11 != null) {
                    if (list11.size > 1) {
                        val str29 = list11[0] as String
                        val str30 = list11.get(1) as String
                        val str31 = list11[2] as String?
                        CreationFailures.report(ChannelException(str29, str30, str31), "CameraControl", instance)
                    }
                } else {
                    ConnectionFailures.report(
                        "CameraControl",
                        instance,
                        ChannelErrors.create(
                            "dev.flutter.pigeon.camera_android_camerax.CameraControl.pigeon_newInstance",
                            "channelName",
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraControl.pigeon_newInstance'.",
                            ""
                        )
                    )
                }
            }
            25 -> {
                // Kind 25 reports under CameraInfo and casts the target to NewInstanceRequest.
                val instance = (this.target as NewInstanceRequest).instance
                val list12 = jSONObject as? List<*>
                if (list12 != null) {
                    if (list12.size > 1) {
                        val str33 = list12[0] as String
                        val str34 = list12.get(1) as String
                        val str35 = list12[2] as String?
                        CreationFailures.report(ChannelException(str33, str34, str35), "CameraInfo", instance)
                    }
                } else {
                    ConnectionFailures.report(
                        "CameraInfo",
                        instance,
                        ChannelErrors.create(
                            "dev.flutter.pigeon.camera_android_camerax.CameraInfo.pigeon_newInstance",
                            "channelName",
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraInfo.pigeon_newInstance'.",
                            ""
                        )
                    )
                }
            }
            26 -> {
                // Kind 26 reports under CameraIntegerRange and casts the target to
                // NewInstanceCallback.
                val instance = (this.target as NewInstanceCallback).instance
                val list13 = jSONObject as? List<*>
                if (list13 != null) {
                    if (list13.size > 1) {
                        val str37 = list13[0] as String
                        val str38 = list13.get(1) as String
                        val str39 = list13[2] as String?
                        CreationFailures.report(ChannelException(str37, str38, str39), "CameraIntegerRange", instance)
                    }
                } else {
                    ConnectionFailures.report(
                        "CameraIntegerRange",
                        instance,
                        ChannelErrors.create(
                            "dev.flutter.pigeon.camera_android_camerax.CameraIntegerRange.pigeon_newInstance",
                            "channelName",
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraIntegerRange.pigeon_newInstance'.",
                            ""
                        )
                    )
                }
            }
            28 -> {
                // Kind 28 reports under CameraPermissionsError and casts the target to
                // NewInstanceRequest. Kind 27 has no branch of its own.
                val instance = (this.target as NewInstanceRequest).instance
                val list14 = jSONObject as? List<*>
                if (list14 != null) {
                    if (list14.size > 1) {
                        val str40 = list14[0] as String
                        val str41 = list14.get(1) as String
                        val str42 = list14[2] as String?
                        CreationFailures.report(ChannelException(str40, str41, str42), "CameraPermissionsError", instance)
                    }
                } else {
                    ConnectionFailures.report(
                        "CameraPermissionsError",
                        instance,
                        ChannelErrors.create(
                            "dev.flutter.pigeon.camera_android_camerax.CameraPermissionsError.pigeon_newInstance",
                            "channelName",
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraPermissionsError.pigeon_newInstance'.",
                            ""
                        )
                    )
                }
            }
            else -> {
                // Every kind not matched above, such as 14, 15, 17 or 27, ends here. It is
                // reported under CameraSelector with the target cast to NewInstanceRequest.
                val instance = (this.target as NewInstanceRequest).instance
                val list15 = jSONObject as? List<*>
                if (list15 != null) {
                    if (list15.size > 1) {
                        val str43 = list15[0] as String
                        val str44 = list15.get(1) as String
                        val str45 = list15[2] as String?
                        CreationFailures.report(ChannelException(str43, str44, str45), "CameraSelector", instance)
                    }
                } else {
                    // ConnectionFailures takes the type name and instance first and the error
                    // last, the reverse of CreationFailures, which takes the exception first.
                    ConnectionFailures.report(
                        "CameraSelector",
                        instance,
                        ChannelErrors.create(
                            "dev.flutter.pigeon.camera_android_camerax.CameraSelector.pigeon_newInstance",
                            "channelName",
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraSelector.pigeon_newInstance'.",
                            ""
                        )
                    )
                }
            }
        }
    }
}
