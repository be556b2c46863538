// Stand-in for the host (Minecraft with Forge), not rebuilt: the example game that loads cordyceps and takes a player's actions from standard input.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        Path run = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        Host host = Host.start(run);
        System.out.println("Loaded " + ModLoader.modInstance.getClass().getName() + ": blocks "
                + BuiltInRegistries.f_256975_.keys().stream().filter(k -> !k.namespace().equals("minecraft")).toList()
                + ", items " + BuiltInRegistries.ITEM.keys().stream().filter(k -> !k.namespace().equals("minecraft")).toList()
                + ", effects " + BuiltInRegistries.MOB_EFFECT.keys().stream().filter(k -> !k.namespace().equals("minecraft")).toList()
                + ", entities " + BuiltInRegistries.f_256780_.keys().stream().filter(k -> !k.namespace().equals("minecraft")).toList()
                + ", particles " + BuiltInRegistries.PARTICLE_TYPE.keys().stream().filter(k -> !k.namespace().equals("minecraft")).toList());
        System.out.println("Server config: " + run.resolve("serverconfig/cordyceps-server.toml"));
        host.buildFlatWorld(16);
        ServerPlayer dev = host.login("Dev", 0.5D, 0.5D);
        host.tick(1);
        report(host, dev);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            dev = host.localPlayer();
            try {
                if (!act(host, dev, line.split("\\s+"), line)) System.out.println("Unknown action: " + line);
            } catch (Exception e) {
                System.out.println("! " + e.getMessage());
            }
            report(host, host.localPlayer());
        }
    }

    private static boolean act(Host host, ServerPlayer dev, String[] w, String line) throws Exception {
        switch (w[0]) {
            case "key" -> {
                host.press(w[1]);
                host.tick(2); // the client sends on this tick, the server handles it on the next
            }
            case "tick" -> host.tick(Integer.parseInt(w[1]));
            case "spawn" -> {
                Entity e = host.spawn(w[1], dev.m_20185_() + (w.length > 2 ? Double.parseDouble(w[2]) : 2),
                        dev.m_20189_() + (w.length > 3 ? Double.parseDouble(w[3]) : 0));
                System.out.println("Spawned " + describe(e));
            }
            case "kill" -> {
                Entity e = host.nearestMob(dev);
                if (e == null) System.out.println("No mob nearby.");
                else {
                    host.kill(e);
                    System.out.println("Killed " + describe(e));
                }
            }
            case "use" -> {
                Entity e = host.nearestEntity(dev);
                System.out.println(e == null ? "Nothing to use." : "Used " + describe(e) + ": " + host.use(dev, e));
            }
            case "click" -> System.out.println("Click: " + host.click(dev, pos(w)));
            case "break" -> System.out.println(host.breakBlock(dev, pos(w)) ? "Broken." : "The block stays.");
            case "hud" -> {
                Path png = host.runDir.resolve("hud.png");
                for (var s : host.hud(png).strings()) System.out.println("  | " + s.text());
                System.out.println("Saved " + png);
            }
            default -> {
                if (!line.startsWith("/")) return false;
                host.command(dev, 2, line);
            }
        }
        return true;
    }

    private static BlockPos pos(String[] w) {
        return new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    private static String describe(Entity e) {
        return BuiltInRegistries.f_256780_.m_7981_(e.m_6095_()) + String.format(Locale.ROOT, " at %.1f %.1f %.1f", e.m_20185_(), e.m_20186_(), e.m_20189_());
    }

    private static void report(Host host, ServerPlayer dev) {
        for (var m : dev.messages) System.out.println((m.actionBar() ? "[action bar] " : "[chat] ") + m.text());
        dev.messages.clear();
        for (Explosion e : host.level.explosions) System.out.printf(Locale.ROOT, "[explosion] %.1f %.1f %.1f radius %.0f%n", e.x, e.y, e.z, e.radius);
        host.level.explosions.clear();
        for (Entity e : host.level.entities()) if (!(e instanceof ServerPlayer)) System.out.println("[entity] " + describe(e)
                + (e.m_8077_() ? " named \"" + e.m_7770_().getString() + "\"" : "") + (e instanceof LivingEntity l ? String.format(Locale.ROOT, " health %.1f/%.1f", l.m_21223_(), l.m_21233_())
                + l.activeEffects().stream().map(i -> " " + i.effect() + " " + i.m_19557_() + "t").collect(Collectors.joining()) : ""));
        CompoundTag t = dev.getPersistentData().m_128469_("cordyceps");
        String stage = host.hud(null).strings().stream().map(s -> s.text()).filter(s -> s.startsWith("Stage ")).findFirst().orElse("");
        String form = t.m_128471_("possessed") ? "host" : t.m_128471_("fungal") ? "spore" : "normal";
        System.out.printf(Locale.ROOT, "[state] %s%s hunger %d points %d (%s) cooldown %ds dash %ds health %.1f/%.1f at %.2f %.2f %.2f (tick %d)%n",
                form, t.m_128471_("possessed") ? " " + t.m_128461_("host") + " " + t.m_128451_("remaining") / 20 + "s" : "",
                t.m_128451_("sporeHunger"), t.m_128451_("sporePoints"), stage, t.m_128451_("cooldown") / 20, t.m_128451_("dashCooldown") / 20,
                dev.m_21223_(), dev.m_21233_(), dev.m_20185_(), dev.m_20186_(), dev.m_20189_(), host.level.m_46467_());
    }
}
