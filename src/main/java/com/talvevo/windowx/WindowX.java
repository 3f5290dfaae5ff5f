package com.talvevo.windowx;

import com.talvevo.windowx.command.WindowXCommand;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("windowx")
public class WindowX {
    public static final String MOD_ID = "windowx";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public WindowX(IEventBus modEventBus) {
        WindowXCommand.register();
        LOGGER.info("WindowX mod loaded!");
    }
}
