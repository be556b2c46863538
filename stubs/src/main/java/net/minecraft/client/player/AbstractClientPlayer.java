// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    private boolean spectator;

    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    @Override
    public boolean m_5833_() { return spectator; }

    // One client tick of what the server sends about this player: the old values become the previous-tick ones.
    public void mirror(Player from) {
        f_19854_ = m_20185_();
        f_19855_ = m_20186_();
        f_19856_ = m_20189_();
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        m_146922_(from.m_146908_());
        m_146926_(from.m_146909_());
        f_20883_ = from.f_20883_;
        f_20885_ = from.f_20885_;
        m_6853_(from.m_20096_());
        m_6858_(from.m_20142_());
        m_20260_(from.m_6144_());
        if (from.f_19864_) m_20256_(from.m_20184_()); // the motion packet, sent only for a marked entity
        f_19797_ = from.f_19797_;
        spectator = from.m_5833_();
        try {
            for (Class<?> c = from.f_267362_.getClass(); c != Object.class; c = c.getSuperclass())
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
                    field.setAccessible(true);
                    field.set(f_267362_, field.get(from.f_267362_));
                }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
