/*
 * Builds the route table for the edit screens: registerRoutes fills the inherited routes
 * collection with 31 entries, each pairing a slash-separated path string with the factory class
 * that creates the matching edit fragment. Classes rather than factory instances are stored, so
 * turning an entry into a fragment is left to FragmentRegistry. Adding a tool takes both a factory
 * class in app.edit.factory and a line here.
 */
package app.edit.route;

import app.edit.factory.AcneFragmentFactory;
import app.edit.factory.BeautyMagicFragmentFactory;
import app.edit.factory.BlackEyeFragmentFactory;
import app.edit.factory.BlurFragmentFactory;
import app.edit.factory.BokehFragmentFactory;
import app.edit.factory.BrightenFragmentFactory;
import app.edit.factory.ColorsFragmentFactory;
import app.edit.factory.CutFragmentFactory;
import app.edit.factory.EditFilterFragmentFactory;
import app.edit.factory.EditRelightFragmentFactory;
import app.edit.factory.EnhanceFragmentFactory;
import app.edit.factory.EraserFragmentFactory;
import app.edit.factory.GlitterFragmentFactory;
import app.edit.factory.HairDyeFineTuneFragmentFactory;
import app.edit.factory.HairDyeFragmentFactory;
import app.edit.factory.HeightenFragmentFactory;
import app.edit.factory.MakeUpFragmentFactory;
import app.edit.factory.MatteFragmentFactory;
import app.edit.factory.MyKitFilterComponentFactory;
import app.edit.factory.MyKitMakeupComponentFactory;
import app.edit.factory.PrismFragmentFactory;
import app.edit.factory.RemoveWrinkleFragmentFactory;
import app.edit.factory.ReshapeFragmentFactory;
import app.edit.factory.RotationFragmentFactory;
import app.edit.factory.ScaleFragmentFactory;
import app.edit.factory.SculptFragmentFactory;
import app.edit.factory.SkinFragmentFactory;
import app.edit.factory.SmoothFragmentFactory;
import app.edit.factory.ToolsFragmentFactory;
import app.edit.factory.VignetteFragmentFactory;
import app.edit.factory.WhitenFragmentFactory;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;

/**
 * Binds the registry to BaseEditFragment, the same type that all 31 registered factories produce
 * through FragmentFactory<BaseEditFragment>.
 */
public final class EditFragmentRoutes extends FragmentRegistry<BaseEditFragment> {

    // Maps each route path to the factory that builds its edit fragment.
    @Override protected final void registerRoutes() {
        // "/ToolsFragment" has an entry of its own and is also the prefix of ten nested tool paths
        // below, such as "/ToolsFragment/EnhanceFragment" and "/ToolsFragment/BlurFragment".
        routes.put("/ToolsFragment", ToolsFragmentFactory.class);
        routes.put("/SculptFragment", SculptFragmentFactory.class);
        routes.put("/RemoveWrinkleFragment", RemoveWrinkleFragmentFactory.class);
        routes.put("/MakeUpFragment", MakeUpFragmentFactory.class);
        routes.put("/MatteFragment", MatteFragmentFactory.class);
        // Each nested path is stored as one full string; this table holds no bare
        // "/EnhanceFragment" key, so the path must be given with its "/ToolsFragment" prefix.
        routes.put("/ToolsFragment/EnhanceFragment", EnhanceFragmentFactory.class);
        // Registered before its parent "/HairDyeFragment", which appears further down; each path
        // is its own key, written out in full.
        routes.put("/HairDyeFragment/HairDyeFineTuneFragment", HairDyeFineTuneFragmentFactory.class);
        routes.put("/ScaleFragment", ScaleFragmentFactory.class);
        // The MyKit paths end in "Component" rather than "Fragment", and the key matches that
        // spelling exactly.
        routes.put("/MyKitMakeupComponent", MyKitMakeupComponentFactory.class);
        routes.put("/ToolsFragment/PrismFragment", PrismFragmentFactory.class);
        routes.put("/SmoothFragment", SmoothFragmentFactory.class);
        routes.put("/ReshapeFragment", ReshapeFragmentFactory.class);
        routes.put("/GlitterFragment", GlitterFragmentFactory.class);
        routes.put("/ToolsFragment/EraserFragment", EraserFragmentFactory.class);
        routes.put("/ToolsFragment/ColorsFragment", ColorsFragmentFactory.class);
        routes.put("/BlackEyeFragment", BlackEyeFragmentFactory.class);
        routes.put("/WhitenFragment", WhitenFragmentFactory.class);
        routes.put("/BeautyMagicFragment", BeautyMagicFragmentFactory.class);
        routes.put("/ToolsFragment/EditRelightFragment", EditRelightFragmentFactory.class);
        routes.put("/ToolsFragment/VignetteFragment", VignetteFragmentFactory.class);
        routes.put("/ToolsFragment/RotationFragment", RotationFragmentFactory.class);
        routes.put("/HeightenFragment", HeightenFragmentFactory.class);
        routes.put("/ToolsFragment/CutFragment", CutFragmentFactory.class);
        routes.put("/MyKitFilterComponent", MyKitFilterComponentFactory.class);
        routes.put("/ToolsFragment/BlurFragment", BlurFragmentFactory.class);
        routes.put("/BrightenFragment", BrightenFragmentFactory.class);
        routes.put("/EditFilterFragment", EditFilterFragmentFactory.class);
        routes.put("/HairDyeFragment", HairDyeFragmentFactory.class);
        routes.put("/SkinFragment", SkinFragmentFactory.class);
        // Every path starts with "/" and none of the 31 repeats, so each factory is reachable
        // through exactly one key.
        routes.put("/AcneFragment", AcneFragmentFactory.class);
        routes.put("/ToolsFragment/BokehFragment", BokehFragmentFactory.class);
    }
}
