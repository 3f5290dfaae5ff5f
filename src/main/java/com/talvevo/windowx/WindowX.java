package com.talvevo.windowx;

import com.talvevo.windowx.client.WindowAnimator;
import com.talvevo.windowx.command.WindowXCommand;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("windowx")
public class WindowX {
    public static final String MOD_ID = "windowx";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public WindowX(IEventBus modEventBus) {
        WindowXCommand.register();
        // The animator applies queued resizes on each client tick, so it must exist from the client's start.
        modEventBus.addListener(FMLClientSetupEvent.class, event -> WindowAnimator.getInstance());
        LOGGER.info("WindowX mod loaded!");
    }
}
