/*
 * Builds an editable video timeline for one project and keeps the fragment's preview and track
 * views in step with it. onInitialize creates the timeline, then buildForProject either restores a
 * JSON snapshot from the project directory or builds tracks from the project model: narration
 * audio, picture clips, subtitle captions, a title caption, optional background music and a
 * watermark. Clips and captions carry string attachments ("type", "index", "animation",
 * "transition", "prompt", "title") that saveVideoProject reads back, so the builders and the saver
 * must agree on these keys. Narration is built first because its length, kept in duration, sizes
 * the title, watermark and music. Playback, seeking and export all go through the shared streaming
 * context, and compile results are posted to the fragment's handler.
 */
package com.priroria.aiw.ui.ms;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.gson.GsonBuilder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.priroria.aiw.model.AiVideoProjectModel;
import com.priroria.aiw.ui.ms.lib.LocalProjectInfoList;
import com.priroria.aiw.ui.ms.lib.MsUtils;
import com.priroria.aiw.ui.ms.lib.assets.animation.MsAnimationStyle;
import com.priroria.aiw.ui.ms.lib.assets.font.MsAssetsFontStyle;
import com.priroria.aiw.utils.AiProjectVideEditUtil;
import com.priroria.aiw.utils.PromptUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The fragment holds one instance, and its fields are public so the fragment and its views read
 * and replace timeline objects directly.
 */
public class MsTimelineContextUtil {

    /**
     * Taken from the SDK's getInstance, so it is the process-wide streaming context and is shared
     * with anything else that uses it.
     */
    public NvsStreamingContext nvsStreamingContext;

    private final VideoFragment fragment;

    /**
     * imageWidth and imageHeight stay 0 unless a caller sets them before buildForProject. Both
     * feed the image motion rectangles and the title offset.
     */
    public int imageWidth;
    public int imageHeight;
    public AiVideoProjectModel projectModel;
    public NvsTimeline nvsTimeline;
    public NvsVideoTrack nvsVideoTrack;
    public NvsTimelineCaption nvsTitleCaption;
    public NvsTimelineCaption currentCaption;
    /**
     * Position in this list equals the "index" attachment given to each caption when it was added.
     */
    public final List<NvsTimelineCaption> srtCaptionList = new ArrayList<>();
    public NvsTimelineCaption nvsWaterMarkCaption;
    /**
     * Narration track. Its length becomes duration.
     */
    public NvsAudioTrack captionVoiceTrack;
    public NvsAudioTrack bgMusicTrack;
    /**
     * Only play and pause change this flag, so it reflects the last request rather than what the
     * engine reports.
     */
    private AtomicBoolean playing = new AtomicBoolean(false);
    /**
     * Narration length in timeline units (microseconds, as the divisions by 1000 for millisecond
     * display show). Set by the audio builders and read by every later builder.
     */
    public long duration;

    private IMsTimelineContextCallback callback;

    /**
     * Created lazily by exportProjectInfo and reused on later calls.
     */
    private LoadingPopupView loadingPopupView;

    /**
     * Set by exportVideo before compiling starts, so the compile-complete handler can find the
     * file.
     */
    public String exportVideoPath;

    /**
     * Creates no timeline. onInitialize must run before any method that touches nvsTimeline.
     */
    public MsTimelineContextUtil(VideoFragment fragment) {
        this.fragment = fragment;
        nvsStreamingContext = NvsStreamingContext.getInstance();
    }

    /**
     * Each call creates a new 800x600, 25 fps, 44.1 kHz stereo timeline, binds it to the
     * fragment's live window and re-registers the compile callback on the shared context. The
     * failed-restore path relies on this to start over.
     */
    private void initNvs() {
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = 800;
        videoEditRes.imageHeight = 600;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        nvsTimeline = nvsStreamingContext.createTimeline(videoEditRes, videoFps, audioEditRes, 1);
        // 连接时间线和预览窗口
        nvsStreamingContext.connectTimelineWithLiveWindow(nvsTimeline, fragment.liveWindow);

        // The callbacks only post Messages to the fragment's handler. Progress carries the SDK's
        // int. Finished and failed share the complete code, with obj true or false.
        nvsStreamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline nvsTimeline, int progress) {
                Message message = new Message();
                message.what = VideoFragment.HANDLE_MESSAGE_COMPILE_PROGRESS;
                message.obj = progress;
                fragment.handler.sendMessage(message);
            }

            @Override
            public void onCompileFinished(NvsTimeline nvsTimeline) {
                Message message = new Message();
                message.what = VideoFragment.HANDLE_MESSAGE_COMPILE_COMPLETE;
                message.obj = true;
                fragment.handler.sendMessage(message);
            }

            @Override
            public void onCompileFailed(NvsTimeline nvsTimeline) {
                Message message = new Message();
                message.what = VideoFragment.HANDLE_MESSAGE_COMPILE_COMPLETE;
                message.obj = false;
                fragment.handler.sendMessage(message);
            }
        });
    }

    /**
     * The model is stored first because buildForProject's readVideoProject needs its id to locate
     * the snapshot.
     */
    public void onInitialize(AiVideoProjectModel projectModel) {
        this.projectModel = projectModel;

        //初始化Nvs空间
        initNvs();

        //恢复视频项目
        buildForProject();

    }

    /**
     * Restoring the saved project comes first. If no saved file can be read, or restoring it
     * throws, the project is built fresh from the model on an empty timeline and saved at once, so
     * the next open can restore it. afterBuildVideo runs on both paths.
     */
    public void buildForProject(){

        // Stays false when there is no snapshot or restoring it throws, which selects the fresh
        // build below.
        boolean finished = false;

        //read local
        LocalProjectInfoList localProject = readVideoProject();
        if(localProject != null){
            try {
                buildLocalProject(localProject);
                finished = true;
            } catch (Exception e) {
                e.printStackTrace();
                // What was restored before the throw goes with the old timeline, so the fresh
                // build below starts empty.
                nvsStreamingContext.removeTimeline(nvsTimeline);
                initNvs();
                // The fresh builders reassign nvsVideoTrack, captionVoiceTrack and
                // nvsTitleCaption, so those need no reset here. The caption list is appended to,
                // buildWaterMark returns early while nvsWaterMarkCaption is set, and bgMusicTrack
                // is only assigned when music exists, so these three must be cleared.
                srtCaptionList.clear();
                nvsWaterMarkCaption = null;
                bgMusicTrack = null;
            }
        }


        // Audio must come first: the title, music and watermark builders size themselves from the
        // duration it sets. saveVideoProject then writes the snapshot that the next open restores.
        if(!finished){
            //build audio track
            buildAudioTrack();

            //build picture track
            buildPictureTrack();

            //build srt caption track
            buildSrtCaptionTrack();

            //build title caption track
            buildTitleCaptionTrack();

            //build bgMusic Track
            buildBgMusicTrack();

            //水印
            buildWaterMark();

            //保存一下
            saveVideoProject();

        }


        //after setting
        afterBuildVideo();
    }


    /**
     * Same order as the fresh build. The title text and music path are then copied back into the
     * model, with an empty string when the snapshot has none.
     */
    private void buildLocalProject(LocalProjectInfoList localProject){
        buildAudioTrackLocal(localProject);
        buildPictureTrackLocal(localProject);
        buildSrtCaptionTrackLocal(localProject);
        buildTitleCaptionTrackLocal(localProject);
        buildBgMusicTrackLocal(localProject);
        // The watermark caption is never written to the snapshot, so the saved show flag alone
        // decides whether it is rebuilt.
        if(!localProject.isShow()){
            buildWaterMark();
        }
        if(localProject.getTitle() != null){
            projectModel.setTitle(localProject.getTitle().getTitle());
        }else{
            projectModel.setTitle("");
        }
        if(localProject.getMusic() != null){
            projectModel.setMusicPath(localProject.getMusic().getPath());
        }else{
            projectModel.setMusicPath("");
        }
    }

    /**
     * Pushes the built timeline into the fragment's widgets. It runs after both the restore path
     * and the fresh build.
     */
    private void afterBuildVideo(){
        // update total duration
        fragment.totalDurationTx.setText(AiProjectVideEditUtil.millisecondToTime(nvsTimeline.getDuration()/ 1000, false));

        //更新视频帧
        updateScreen(1000);

        //设置音频控件参数
        fragment.viScrollableView.bgMusicTrackView.setVideoDuration(duration/1000);

        //set timeline duration
        fragment.viScrollableView.setDuration(nvsTimeline.getDuration() / 1000);

        //图片轨道
        fragment.viScrollableView.addImageTrack(nvsVideoTrack);

        //bgmusic
        fragment.viScrollableView.addBgMusicTrack(bgMusicTrack);

        //add srt
        fragment.viScrollableView.addSrtTrack(srtCaptionList);
    }

    /**
     * Appends the model's narration file as the single clip, strips its effects and records the
     * track length as duration.
     */
    private void buildAudioTrack(){
        captionVoiceTrack = nvsTimeline.appendAudioTrack();
        NvsAudioClip audioClip = captionVoiceTrack.appendClip(projectModel.getAudio());
        audioClip.removeAllFx();
        duration = captionVoiceTrack.getDuration();
        Log.i("ddddooo",String.format("duration:%d;fadein:%d;fadeout:%d",duration,audioClip.getFadeInDuration(),audioClip.getFadeOutDuration()));
    }

    /**
     * Restores the saved narration file and applies the saved volume to both channels. Only the
     * left gain is ever saved.
     */
    private void buildAudioTrackLocal(LocalProjectInfoList localProject){
        captionVoiceTrack = nvsTimeline.appendAudioTrack();
        NvsAudioClip audioClip = captionVoiceTrack.appendClip(localProject.getSrtAudio().getPath());
        audioClip.setVolumeGain(localProject.getSrtAudio().getVolume(),localProject.getSrtAudio().getVolume());
        audioClip.removeAllFx();
        duration = captionVoiceTrack.getDuration();
    }

    /**
     * Appends one picture clip per model item, back to back. Each clip's length comes from the
     * item's times, but its position is set only by the clips before it, so gaps between items are
     * not kept.
     */
    private void buildPictureTrack(){
        nvsVideoTrack = nvsTimeline.appendVideoTrack();

        String[] animations = new String[]{
                "up","down","left","right","zoom_small","zoom_big"
        };

        Log.i("zzz","duration:"+duration);

        int i = 0;
        for(AiVideoProjectModel.Item item:projectModel.getItems()){
            i += 1;
            // Times are [seconds, milliseconds] pairs turned into microseconds. For example, st
            // {3,500} and et {5,0} give 3,500,000 and 5,000,000, so des is 1,500,000, which is 1.5
            // s.
            long nvsItemStart = (item.getSt()[0] * 1000 + item.getSt()[1]) * 1000;
            long nvsItemEnd = (item.getEt()[0] * 1000 + item.getEt()[1]) * 1000;
            long des = nvsItemEnd - nvsItemStart;
            Log.i("ddddooo","第" + i + "个画面时长:" + des+",开始:"+nvsItemStart+", 结束:"+nvsItemEnd);
            // Trims from 0 to des, so each still plays for exactly des.
            NvsVideoClip clip = nvsVideoTrack.appendClip(item.getAssestPath(),0, des);
            // If the item's file cannot be appended, the project's default picture is used with
            // the same length.
            if(clip == null){
                clip = nvsVideoTrack.appendClip(projectModel.getDefaultPicture(),0,des);
            }
            // Picks one of the six motion names at random. It is stored as the "animation"
            // attachment so a restore replays the same motion.
            String animationType = animations[new Random().nextInt(6)];
            clip.setImageMotionMode(2); //自定义缩放
            // The mask ROI is converted to view coordinates of imageWidth x imageHeight.
            // buildAnimation returns the start and end rectangles as elements 0 and 1.
            RectF imageMaskRegion = clip.getImageMaskROI();
            RectF viewportSize = MsUtils.normalizedToView(imageMaskRegion, imageWidth, imageHeight);
            RectF[] imageAnimationRect = MsAnimationStyle.buildAnimation(animationType,viewportSize,imageWidth,imageHeight);
            clip.setImageMotionROI(imageAnimationRect[0],imageAnimationRect[1]);
            clip.setAttachment("animation",animationType);
            clip.setAttachment("thumb",item.getAssestPath());
            // Version 0 models build the prompt from the item prompt plus the people design. Other
            // versions store getPromptZh as is.
            if(projectModel.getVersion() == 0){
                clip.setAttachment("prompt",PromptUtil.buildPrompt(item.getPrompt(),projectModel.getPeopleDesign()));
            }else{
                clip.setAttachment("prompt",item.getPromptZh());
            }
            clip.setAttachment("title",item.getTx());
            if(i == projectModel.getItems().size()){
                Log.i("dddccc","最后个视频片段淡出时长start:"+clip.getStartROI()+";end:"+clip.getEndROI());
            }

        }
        // Transition j sits between clips j and j+1, so with 4 clips j runs 0..2. Each is set to
        // none, and the empty attachment is what saveVideoProject writes.
        for(int j = 0; j< nvsVideoTrack.getClipCount() - 1; j++){
            fragment.msTimelineContextUtil.nvsVideoTrack.setBuiltinTransition(j, "");
            nvsVideoTrack.getClipByIndex(j).setAttachment("transition","");
        }
    }

    /**
     * Saved st and et are already in microseconds, written by saveVideoProject with the same
     * formula used in buildPictureTrack.
     */
    private void buildPictureTrackLocal(LocalProjectInfoList localProject){
        nvsVideoTrack = nvsTimeline.appendVideoTrack();

        for(LocalProjectInfoList.PictureInfo pictureInfo:localProject.getPictureInfoList()){
            long nvsItemStart = pictureInfo.getSt();
            long nvsItemEnd = pictureInfo.getEt();
            long des = nvsItemEnd - nvsItemStart;
            NvsVideoClip clip = nvsVideoTrack.appendClip(pictureInfo.getPath(),0, des);
            // Clips with no saved animation keep the SDK's default image motion.
            if(pictureInfo.getAnimation() != null && !pictureInfo.getAnimation().isEmpty()){
                clip.setImageMotionMode(2); //自定义缩放
                RectF imageMaskRegion = clip.getImageMaskROI();
                RectF viewportSize = MsUtils.normalizedToView(imageMaskRegion, imageWidth, imageHeight);
                RectF[] imageAnimationRect = MsAnimationStyle.buildAnimation(pictureInfo.getAnimation(),viewportSize,imageWidth,imageHeight);
                clip.setImageMotionROI(imageAnimationRect[0],imageAnimationRect[1]);
            }

            clip.setAttachment("animation",pictureInfo.getAnimation());
            clip.setAttachment("thumb",pictureInfo.getPath());
            clip.setAttachment("prompt",pictureInfo.getPrompt());
            clip.setAttachment("title",pictureInfo.getTitle());
            // Here each clip sets the transition at its own index while the following clips are
            // not yet appended. The loop below sets them again once all clips exist.
            if(pictureInfo.getBuiltinTransition() != null && !pictureInfo.getBuiltinTransition().isEmpty()){
                clip.setAttachment("transition", pictureInfo.getBuiltinTransition());
                nvsVideoTrack.setBuiltinTransition(clip.getIndex(),pictureInfo.getBuiltinTransition());
            }else{
                clip.setAttachment("transition", "");
                nvsVideoTrack.setBuiltinTransition(clip.getIndex(),"");
            }
            Log.i("lcProject","index:"+clip.getIndex()+";animation:"+pictureInfo.getAnimation()+";transition:"+pictureInfo.getBuiltinTransition());
        }

        for(int j = 0; j< nvsVideoTrack.getClipCount() - 1; j++){
            // This guard keeps get(j) inside the saved list if the track holds more clips than
            // saved entries.
            if(j < localProject.getPictureInfoList().size() - 1){
                if(localProject.getPictureInfoList().get(j).getBuiltinTransition() != null && !localProject.getPictureInfoList().get(j).getBuiltinTransition().isEmpty()){
                    nvsVideoTrack.setBuiltinTransition(j, localProject.getPictureInfoList().get(j).getBuiltinTransition());
                }else{
                    nvsVideoTrack.setBuiltinTransition(j, "");
                }
            }
        }
    }

    /**
     * Unlike pictures, each caption is placed at its own start time, with length des, using the
     * same [seconds, milliseconds] to microseconds conversion.
     */
    private void buildSrtCaptionTrack(){
        for(AiVideoProjectModel.ItemSrt item:projectModel.getSrt()){
            long nvsItemStart = (item.getSt()[0] * 1000 + item.getSt()[1]) * 1000;
            long nvsItemEnd = (item.getEt()[0] * 1000 + item.getEt()[1]) * 1000;
            long des = nvsItemEnd - nvsItemStart;
            NvsTimelineCaption caption = nvsTimeline.addModularCaption(item.getTx(),nvsItemStart,des);
            if(caption != null){
                caption.setAttachment("type", "caption");
                // The index is the count of captions added so far, for example 2 for the third.
                // saveVideoProject uses it to look up this entry's times in the model's srt list.
                caption.setAttachment("index", srtCaptionList.size());
                MsAssetsFontStyle.FontStyleItem fontStyleItem = MsAssetsFontStyle.resource.get(0);
                caption.setDrawOutline(fontStyleItem.drawOutline);
                caption.setOutlineWidth(fontStyleItem.outlineWidth);
                caption.setOutlineColor(fontStyleItem.outlineColor);
                caption.setBold(fontStyleItem.bold);
                caption.setTextColor(fontStyleItem.textColor);
                // Replaces the outline colour taken from the font style two lines earlier with
                // black at 0.9 alpha.
                NvsColor textColor = new NvsColor(0, 0, 0, 0.9f);
                caption.setOutlineColor(textColor);
                caption.setFontSize(34);
                caption.setModularCaptionInAnimationDuration(0);
                caption.setModularCaptionOutAnimationDuration(0);
                PointF translation = new PointF(0, -230);
                caption.setCaptionTranslation(translation);
                srtCaptionList.add(caption);
            }
        }
    }

    /**
     * Restores each styling field that copyCaptionToLocal saved. Index attachments are renumbered
     * from the list size as in the fresh build.
     */
    private void buildSrtCaptionTrackLocal(LocalProjectInfoList localProject){
        for(LocalProjectInfoList.SrtInfo srtInfo:localProject.getSrtList()){
            long nvsItemStart = srtInfo.getSt();
            long nvsItemEnd = srtInfo.getEt();
            long des = nvsItemEnd - nvsItemStart;
            NvsTimelineCaption caption = nvsTimeline.addModularCaption(srtInfo.getTitle(),nvsItemStart,des);
            if(caption != null){
                caption.setAttachment("type", "caption");
                caption.setAttachment("index", srtCaptionList.size());
                //设置
                caption.setClipAffinityEnabled(srtInfo.isClipAffinityEnabled());
                caption.setTextAlignment(srtInfo.getTextAlignment());

                caption.setBold(srtInfo.isBold());
                caption.setItalic(srtInfo.isItalic());
                caption.setLetterSpacing(srtInfo.getLetterSpacing());
                caption.setTextColor(srtInfo.getTextColor().toNvsColor());

                caption.setDrawOutline(srtInfo.isDrawOutline());
                caption.setOutlineColor(srtInfo.getOutlineColor().toNvsColor());
                caption.setOutlineWidth(srtInfo.getOutlineWidth());

                caption.setDrawShadow(srtInfo.isDrawShadow());
                caption.setShadowColor(srtInfo.getShadowColor().toNvsColor());
                caption.setShadowOffset(srtInfo.getShadowOffset());

                caption.setFontSize(srtInfo.getFontSize());
                caption.setFontByFilePath(srtInfo.getFontFilePath());
                caption.setFontFamily(srtInfo.getFontFamily());

                caption.setCaptionTranslation(srtInfo.getCaptionTranslation());
                caption.setAnchorPoint(srtInfo.getAnchorPoint());
                caption.setScaleX(srtInfo.getScaleX());
                caption.setScaleY(srtInfo.getScaleY());
                caption.setRotationZ(srtInfo.getRotationZ());
                caption.setZValue(srtInfo.getzValue());
                caption.setOpacity(srtInfo.getOpacity());
                srtCaptionList.add(caption);
            }
        }
    }

    /**
     * The title caption is always created, even with empty text, so there is one "title" caption
     * for later editing and saving. It spans duration plus 1,000,000 microseconds: a 30,000,000
     * narration gives a 31,000,000-long caption.
     */
    private void buildTitleCaptionTrack(){
        String title = "";
        if(projectModel.getVideoTitle() != null && !projectModel.getVideoTitle().isEmpty()){
            title = projectModel.getVideoTitle();
        }
        nvsTitleCaption = nvsTimeline.addModularCaption(title,0,duration + 1000000);
        if(nvsTitleCaption != null){
            nvsTitleCaption.setAttachment("type", "title");
        }
        // With no title text, styling is skipped and the empty caption is left as it is.
        if(projectModel.getVideoTitle() == null || projectModel.getVideoTitle().isEmpty()){
            return;
        }
        if(nvsTitleCaption != null){
            nvsTitleCaption.setAttachment("type", "title");
        }else{
            return;
        }
        MsAssetsFontStyle.FontStyleItem fontStyleItem = MsAssetsFontStyle.resource.get(0);
        nvsTitleCaption.setDrawOutline(fontStyleItem.drawOutline);
        nvsTitleCaption.setOutlineWidth(fontStyleItem.outlineWidth);
        nvsTitleCaption.setOutlineColor(fontStyleItem.outlineColor);
        nvsTitleCaption.setBold(fontStyleItem.bold);
        nvsTitleCaption.setTextColor(fontStyleItem.textColor);
        nvsTitleCaption.setFontSize(38);
        nvsTitleCaption.setModularCaptionInAnimationDuration(0);
        nvsTitleCaption.setModularCaptionOutAnimationDuration(0);
        // When the text lays out into lines, x becomes 10 - (rect.left + imageWidth/4). For
        // example, imageWidth 800 and rect.left -150 give 10 - 50 = -40, with y fixed at 250.
        if(nvsTitleCaption.getTextLayout().getLineCount() > 0){
            RectF rectF = nvsTitleCaption.getTextBoundingRect();
            PointF translation = new PointF(10 - (rectF.left + imageWidth / 4.0f  ), 250);
            nvsTitleCaption.setCaptionTranslation(translation);
        }else{
            PointF translation = new PointF(0, 250);
            nvsTitleCaption.setCaptionTranslation(translation);
        }
    }

    /**
     * A snapshot without a title still gets an empty caption tagged "title", matching the fresh
     * build.
     */
    private void buildTitleCaptionTrackLocal(LocalProjectInfoList localProject){
        if(localProject.getTitle() != null){
            nvsTitleCaption = nvsTimeline.addModularCaption(localProject.getTitle().getTitle(),0,duration + 1000000);
            if(nvsTitleCaption != null){
                LocalProjectInfoList.SrtInfo titleInfo = localProject.getTitle();
                nvsTitleCaption.setAttachment("type", "title");
                nvsTitleCaption.setClipAffinityEnabled(titleInfo.isClipAffinityEnabled());
                nvsTitleCaption.setTextAlignment(titleInfo.getTextAlignment());

                nvsTitleCaption.setBold(titleInfo.isBold());
                nvsTitleCaption.setItalic(titleInfo.isItalic());
                nvsTitleCaption.setLetterSpacing(titleInfo.getLetterSpacing());
                nvsTitleCaption.setTextColor(titleInfo.getTextColor().toNvsColor());

                nvsTitleCaption.setDrawOutline(titleInfo.isDrawOutline());
                nvsTitleCaption.setOutlineColor(titleInfo.getOutlineColor().toNvsColor());
                nvsTitleCaption.setOutlineWidth(titleInfo.getOutlineWidth());

                nvsTitleCaption.setDrawShadow(titleInfo.isDrawShadow());
                nvsTitleCaption.setShadowColor(titleInfo.getShadowColor().toNvsColor());
                nvsTitleCaption.setShadowOffset(titleInfo.getShadowOffset());

                nvsTitleCaption.setFontSize(titleInfo.getFontSize());
                nvsTitleCaption.setFontByFilePath(titleInfo.getFontFilePath());
                nvsTitleCaption.setFontFamily(titleInfo.getFontFamily());

                nvsTitleCaption.setCaptionTranslation(titleInfo.getCaptionTranslation());
                nvsTitleCaption.setAnchorPoint(titleInfo.getAnchorPoint());
                nvsTitleCaption.setScaleX(titleInfo.getScaleX());
                nvsTitleCaption.setScaleY(titleInfo.getScaleY());
                nvsTitleCaption.setRotationZ(titleInfo.getRotationZ());
                nvsTitleCaption.setZValue(titleInfo.getzValue());
                nvsTitleCaption.setOpacity(titleInfo.getOpacity());
            }
        }else{
            nvsTitleCaption = nvsTimeline.addModularCaption("",0,duration + 1000000);
            if(nvsTitleCaption != null){
                nvsTitleCaption.setAttachment("type", "title");
            }
        }
    }

    /**
     * Adds music only when a path is set. Looping is on and the trim-out is set to duration, so
     * the clip is cut to the narration length at 0.2 gain.
     */
    private void buildBgMusicTrack(){
        if (projectModel.getMusicPath() != null && !projectModel.getMusicPath().isEmpty()){
            bgMusicTrack = nvsTimeline.appendAudioTrack();
            NvsAudioClip audioClip = bgMusicTrack.appendClip(projectModel.getMusicPath(),0, duration);
            audioClip.setLoopAudio(true);
            audioClip.setVolumeGain(0.2f,0.2f);
            audioClip.changeTrimOutPoint( duration,false);
        }
        // Called whether or not a track was built, so the fragment can update for both cases.
        fragment.toggleBgMusicTrack();
    }

    /**
     * Same as buildBgMusicTrack, but the gain comes from the saved volume.
     */
    private void buildBgMusicTrackLocal(LocalProjectInfoList localProject){
        if (localProject.getMusic() != null && localProject.getMusic().getPath() != null && !localProject.getMusic().getPath().isEmpty()){
            bgMusicTrack = nvsTimeline.appendAudioTrack();
            NvsAudioClip audioClip = bgMusicTrack.appendClip(localProject.getMusic().getPath(),0, duration);
            audioClip.setLoopAudio(true);
            audioClip.setVolumeGain(localProject.getMusic().getVolume(),localProject.getMusic().getVolume());
            audioClip.changeTrimOutPoint( duration,false);
        }
        fragment.toggleBgMusicTrack();
    }

    /**
     * Seeks the preview to a time in microseconds. Both overloads pass the same 1 and 260
     * arguments.
     */
    public void updateScreen(long timelineTime){
        nvsStreamingContext.seekTimeline(nvsTimeline,timelineTime , 1, 260);
    }

    /**
     * Re-renders the frame at the current position, for example after a property change.
     */
    public void updateScreen(){
        nvsStreamingContext.seekTimeline(nvsTimeline,getCurrentTime(false) , 1, 260);
    }

    public void setCurrentCaption(NvsTimelineCaption currentCaption) {
        this.currentCaption = currentCaption;
    }

    public boolean isPlaying() {
        return playing.get();
    }

    /**
     * Despite the parameter name, true returns the position divided by 1000, which is
     * milliseconds, not seconds.
     */
    public long getCurrentTime(boolean second){
        if(second){
            return nvsStreamingContext.getTimelineCurrentPosition(nvsTimeline)/1000;
        }
        return nvsStreamingContext.getTimelineCurrentPosition(nvsTimeline);
    }

    /**
     * Sets the flag before starting playback from the current position, then reports the new state
     * to the callback if one is set.
     */
    public void play() {
        playing.set(true);
        nvsStreamingContext.playbackTimeline(nvsTimeline, getCurrentTime(false),-1,1,true,0);
        if (callback != null) callback.changePlayState(isPlaying());
    }

    /**
     * Clears the flag, pauses the shared context and reports the new state to the callback if one
     * is set.
     */
    public void pause() {
        playing.set(false);
        nvsStreamingContext.pausePlayback();
        if (callback != null) callback.changePlayState(isPlaying());
    }

    /**
     * Builds the loading popup on the first call and only retitles it afterwards. This method does
     * not show it.
     */
    public void exportProjectInfo(){
        if(loadingPopupView == null){
            loadingPopupView = new XPopup.Builder(fragment.getContext())
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading("应用字幕设置中...");
        }
        loadingPopupView.setTitle("正在保存...");
        String projectDir = AiProjectVideEditUtil.getProjectDir(fragment.getContext(),projectModel.getId())+"/project.info";
        File file = new File(projectDir);
        // mkdirs creates every missing directory along the path, including its last element.
        if(!file.exists()){
            file.mkdirs();
        }
    }

    /**
     * A random UUID file name keeps each export from overwriting earlier ones. Results arrive
     * through the compile callback registered in initNvs.
     */
    public void exportVideo(){

        String projectDir = AiProjectVideEditUtil.getProjectDir(fragment.getContext(),projectModel.getId())+"/"+ UUID.randomUUID().toString()+".mp4";
        exportVideoPath = projectDir;
        // 编译整条时间线到输出文件
        nvsStreamingContext.compileTimeline(nvsTimeline, 0, nvsTimeline.getDuration(), projectDir, 3, 2, 0);
    }

    /**
     * Does nothing until the timeline, picture track and narration track exist. Otherwise it
     * snapshots captions, pictures and audio into info.list in the project directory.
     */
    public void saveVideoProject(){
        if(fragment == null || nvsTimeline == null || nvsVideoTrack == null || captionVoiceTrack == null){
            return;
        }
        LocalProjectInfoList localProjectInfoList = new LocalProjectInfoList();
        localProjectInfoList.setShow(projectModel.isShow());
        //存字幕
        List<LocalProjectInfoList.SrtInfo> srtList = new ArrayList<>();
        // Walks every timeline caption in the SDK's order, sorting them by their "type"
        // attachment.
        NvsTimelineCaption caption = nvsTimeline.getFirstCaption();
        while (caption != null){
            String type = (String) caption.getAttachment("type");
            Log.i("local_projetc","caption:"+type);
            // The caption is advanced before each continue, because skipping that step would loop
            // forever on the same caption. Captions whose type is neither "title" nor "caption",
            // such as the watermark, pass through both branches without being saved.
            if(type == null || type.isEmpty()){
                caption = nvsTimeline.getNextCaption(caption);
                continue;
            }
            if("title".equals(type)){
                localProjectInfoList.setTitle(MsUtils.copyCaptionToLocal(caption));
            }else if ("caption".equals(type)){
                Object index = caption.getAttachment("index");
                if(index == null){
                    caption = nvsTimeline.getNextCaption(caption);
                    continue;
                }
                LocalProjectInfoList.SrtInfo srtInfo = MsUtils.copyCaptionToLocal(caption);
                // Times come from the model's srt entry at the stored index, not from the
                // caption's own position. For example, st {2,250} gives (2000+250)*1000 =
                // 2,250,000.
                srtInfo.setSt((projectModel.getSrt().get((int)index).getSt()[0] * 1000 + projectModel.getSrt().get((int)index).getSt()[1]) * 1000);
                srtInfo.setEt((projectModel.getSrt().get((int)index).getEt()[0] * 1000 + projectModel.getSrt().get((int)index).getEt()[1]) * 1000);
                srtList.add(srtInfo);
            }
            caption = nvsTimeline.getNextCaption(caption);
        }
        Log.i("local_projetc","srtList:"+srtList);
        localProjectInfoList.setSrtList(srtList);
        //存图片
        List<LocalProjectInfoList.PictureInfo> pictureInfoList = new ArrayList<>();
        // Clip i is paired with model item i for its times, so the track's clip order must match
        // the model's item order.
        for(int i = 0;i<nvsVideoTrack.getClipCount();i++){
            NvsVideoClip clip = nvsVideoTrack.getClipByIndex(i);
            LocalProjectInfoList.PictureInfo pictureInfo = new LocalProjectInfoList.PictureInfo();
            pictureInfo.setPath(clip.getFilePath());
            pictureInfo.setSt((projectModel.getItems().get(i).getSt()[0] * 1000 + projectModel.getItems().get(i).getSt()[1]) * 1000);
            pictureInfo.setEt((projectModel.getItems().get(i).getEt()[0] * 1000 + projectModel.getItems().get(i).getEt()[1]) * 1000);
            // Attachments are copied only when present, so those fields stay at the class
            // defaults.
            Object promAtt = clip.getAttachment("prompt");
            if(promAtt != null){
                pictureInfo.setPrompt((String) promAtt);
            }
            Object transAtt = clip.getAttachment("transition");
            if(transAtt != null){
                pictureInfo.setBuiltinTransition((String) transAtt);
            }
            Object animationAtt = clip.getAttachment("animation");
            if(animationAtt != null){
                pictureInfo.setAnimation((String) animationAtt);
            }
            Object titleAtt = clip.getAttachment("title");
            if(titleAtt != null){
                pictureInfo.setTitle((String) titleAtt);
            }
            pictureInfoList.add(pictureInfo);
        }
        localProjectInfoList.setPictureInfoList(pictureInfoList);
        //文案音频
        if(captionVoiceTrack.getClipCount() > 0){
            NvsAudioClip audioClip = captionVoiceTrack.getClipByIndex(0);
            LocalProjectInfoList.AudioInfo audioInfo = new LocalProjectInfoList.AudioInfo();
            audioInfo.setPath(audioClip.getFilePath());
            audioInfo.setVolume(audioClip.getVolumeGain().leftVolume);
            localProjectInfoList.setSrtAudio(audioInfo);
        }
        //背景音乐
        if(bgMusicTrack != null && bgMusicTrack.getClipCount() > 0){
            NvsAudioClip bgClip = bgMusicTrack.getClipByIndex(0);
            LocalProjectInfoList.AudioInfo audioInfo = new LocalProjectInfoList.AudioInfo();
            audioInfo.setPath(bgClip.getFilePath());
            audioInfo.setVolume(bgClip.getVolumeGain().leftVolume);
            localProjectInfoList.setMusic(audioInfo);
        }
        String projectDir = AiProjectVideEditUtil.getProjectDir(fragment.getContext(),projectModel.getId())+"/info.list";
        // HTML escaping is off, so characters like < > & = are written literally. readVideoProject
        // uses the same Gson setup.
        FileIOUtils.writeFileFromString(projectDir, new GsonBuilder().disableHtmlEscaping().create().toJson(localProjectInfoList));

    }


    /**
     * Returns null when the file is missing or empty, or when reading or parsing throws. In each
     * of these cases buildForProject falls back to the fresh build.
     */
    public LocalProjectInfoList readVideoProject(){
        String projectDir = AiProjectVideEditUtil.getProjectDir(fragment.getContext(),projectModel.getId())+"/info.list";
        if(FileUtils.isFileExists(projectDir)){
            try {
                String json = FileIOUtils.readFile2String(projectDir);
                if(json == null || json.isEmpty()){
                    return null;
                }
                Log.i("localSource",json);
                return new GsonBuilder().disableHtmlEscaping().create().fromJson(json, LocalProjectInfoList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //水印
    public void buildWaterMark(){
        // Returns early so repeated calls keep a single watermark. removeWaterMark resets the
        // field to allow a new one.
        if(nvsWaterMarkCaption != null){
            return;
        }
        // Spans one second past the narration, like the title.
        nvsWaterMarkCaption = nvsTimeline.addModularCaption("内容由AI生成",0,duration + 1000000);
        if(nvsWaterMarkCaption != null){
            nvsWaterMarkCaption.setAttachment("type", "waterMark");
            // RGB channels are divided by 255 to give the 0..1 floats NvsColor takes.
            NvsColor nvsColor = new NvsColor(217 / 255f, 193 / 255f, 184 / 255f,1);
            nvsWaterMarkCaption.setTextColor(nvsColor);
            nvsWaterMarkCaption.setFontSize(24);
            nvsWaterMarkCaption.setOpacity(0.3f);
            nvsWaterMarkCaption.setModularCaptionInAnimationDuration(0);
            nvsWaterMarkCaption.setModularCaptionOutAnimationDuration(0);
            PointF translation = new PointF(298, -270);
            nvsWaterMarkCaption.setCaptionTranslation(translation);
        }
    }

    //去除水印
    public void removeWaterMark(){
        // Clearing the field after removal lets a later buildWaterMark add it again.
        if(nvsWaterMarkCaption != null){
            nvsTimeline.removeCaption(nvsWaterMarkCaption);
            nvsWaterMarkCaption = null;
        }
    }

    /**
     * A null callback is allowed, because play and pause check for it.
     */
    public void setCallback(IMsTimelineContextCallback callback) {
        this.callback = callback;
    }

    /**
     * Notified after each play or pause with the new value of the playing flag.
     */
    public interface IMsTimelineContextCallback {
        void changePlayState(boolean isPlay);
    }
}
