/*
 * Registers the mod's network channel when the payload registration event fires. Each window
 * command is a server-to-client payload paired with its codec and a WindowXClientHandler method.
 * One client-to-server payload carries replies to get requests back to WindowXServerHandler.
 */
package com.talvevo.windowx.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The annotation lets the event bus find this class, so register runs without being called from
 * anywhere here.
 */
@EventBusSubscriber(modid = "windowx")
public class WindowXNetwork {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // All payloads share the windowx namespace and version 1.0. optional() lets a connection
        // proceed when the other side does not have this channel.
        PayloadRegistrar r = event.registrar("windowx").versioned("1.0").optional();

        // Each line binds a payload type to the codec that reads it from the buffer and to the
        // handler called when it arrives; the handlers queue their own work onto the client
        // thread.
        r.playToClient(WindowTransmitPayload.TYPE,        WindowTransmitPayload.STREAM_CODEC,        WindowXClientHandler::handleTransmit);
        r.playToClient(WindowMovePayload.TYPE,            WindowMovePayload.STREAM_CODEC,            WindowXClientHandler::handleMove);
        r.playToClient(WindowSizePayload.TYPE,            WindowSizePayload.STREAM_CODEC,            WindowXClientHandler::handleSize);
        r.playToClient(WindowShakePayload.TYPE,           WindowShakePayload.STREAM_CODEC,           WindowXClientHandler::handleShake);
        r.playToClient(WindowEncirclePayload.TYPE,        WindowEncirclePayload.STREAM_CODEC,        WindowXClientHandler::handleEncircle);
        r.playToClient(WindowStopPayload.TYPE,            WindowStopPayload.STREAM_CODEC,            WindowXClientHandler::handleStop);
        r.playToClient(WindowMinimizePayload.TYPE,        WindowMinimizePayload.STREAM_CODEC,        WindowXClientHandler::handleMinimize);
        r.playToClient(WindowFollowCoordinatePayload.TYPE,WindowFollowCoordinatePayload.STREAM_CODEC, WindowXClientHandler::handleFollowCoordinate);
        r.playToClient(WindowUnmaximizePayload.TYPE,      WindowUnmaximizePayload.STREAM_CODEC,      WindowXClientHandler::handleUnmaximize);
        r.playToClient(WindowMaximizePayload.TYPE,        WindowMaximizePayload.STREAM_CODEC,        WindowXClientHandler::handleMaximize);
        r.playToClient(WindowBorderlessPayload.TYPE,      WindowBorderlessPayload.STREAM_CODEC,      WindowXClientHandler::handleBorderless);
        r.playToClient(WindowTitlePayload.TYPE,           WindowTitlePayload.STREAM_CODEC,           WindowXClientHandler::handleTitle);
        r.playToClient(WindowHideHudPayload.TYPE,         WindowHideHudPayload.STREAM_CODEC,         WindowXClientHandler::handleHideHud);
        r.playToClient(WindowMouseTransmitPayload.TYPE,   WindowMouseTransmitPayload.STREAM_CODEC,   WindowXClientHandler::handleMouseTransmit);
        r.playToClient(WindowMouseMovePayload.TYPE,       WindowMouseMovePayload.STREAM_CODEC,       WindowXClientHandler::handleMouseMove);
        r.playToClient(WindowFullscreenPayload.TYPE,      WindowFullscreenPayload.STREAM_CODEC,      WindowXClientHandler::handleFullscreen);
        r.playToClient(WindowBreathPayload.TYPE,          WindowBreathPayload.STREAM_CODEC,          WindowXClientHandler::handleBreath);
        // Score packets carry both setters and get requests; the get replies come back through the
        // server-bound payload registered below.
        r.playToClient(WindowScorePayload.TYPE,           WindowScorePayload.STREAM_CODEC,           WindowXClientHandler::handleScore);
        r.playToClient(WindowWobblePayload.TYPE,          WindowWobblePayload.STREAM_CODEC,          WindowXClientHandler::handleWobble);
        r.playToClient(WindowPhysicsPayload.TYPE,         WindowPhysicsPayload.STREAM_CODEC,         WindowXClientHandler::handlePhysics);
        r.playToClient(WindowFollowPayload.TYPE,           WindowFollowPayload.STREAM_CODEC,           WindowXClientHandler::handleFollow);
        r.playToClient(WindowTestPayload.TYPE,             WindowTestPayload.STREAM_CODEC,             WindowXClientHandler::handleTest);
        r.playToClient(WindowButtonPayload.TYPE,           WindowButtonPayload.STREAM_CODEC,           WindowXClientHandler::handleButton);
        // Display value has its own payload besides the display_value score property, and both
        // replace the same multiplier.
        r.playToClient(WindowDisplayValuePayload.TYPE,     WindowDisplayValuePayload.STREAM_CODEC,     WindowXClientHandler::handleDisplayValue);
        r.playToClient(WindowNoticePayload.TYPE,           WindowNoticePayload.STREAM_CODEC,           WindowXClientHandler::handleNotice);
        // Client → server replies to get requests
        r.playToServer(WindowGetResponsePayload.TYPE,      WindowGetResponsePayload.STREAM_CODEC,      WindowXServerHandler::handleGetResponse);
    }
}
