/*
 * Builds a comma-separated image prompt from a structured Chinese text line. buildPrompt
 * normalises full-width commas and then pulls out the people, place, mood and action fields with
 * one regex each. The people field is a tag list resolved against per-tag descriptions by
 * getPeopleDescV2, which uses getSexInfo, getHair and getEye to assemble parenthesised fragments.
 * Place, mood, action and detail text pass through cn2en, and empty fragments are dropped before
 * joining.
 */
package com.priroria.aiw.utils;

import com.priroria.aiw.utils.bean.PromptResponseV4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class PromptUtil {

    public static boolean isNotEmpty(String v){
        return v != null && !v.isEmpty();
    }

    public static boolean isEmpty(String v){
        return v == null || v.isEmpty();
    }

    //-----Scene-----
    public static String getScene(String content){
        // 定义正则表达式
        String regex = "地点:(.*?)\\)";
        // Lazily matches from "地点:" to the first ")", so "(地点:公园)" gives "公园". Only the first
        // occurrence counts, and the colon must be ASCII.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);

        // 查找匹配项
        if (matcher.find()) {
            String sceneValue = matcher.group(1); // 提取地点部分
            // An empty value or the literal "无" counts as absent.
            if(isNull(sceneValue)){
                return "";
            }
            sceneValue = cn2en(sceneValue);
            if (isNotEmpty(sceneValue)) {
                return sceneValue;
            }
        }
        return "";
    }
    //-----People-----

    public static String getPeople(String content){
        // 定义正则表达式
        String regex = "人物:(.*?)\\)";
        // Same pattern for the people field. The value is returned without cn2en because it is a
        // tag list for getPeopleDescV2.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);

        // 查找匹配项
        if (matcher.find()) {
            String peopleValue = matcher.group(1); // 提取人物部分
            if(isNull(peopleValue)){
                return "";
            }
            return peopleValue;
        }
        return "";
    }

    /**
     * Checks run in order and the first match wins. Words meaning woman come before "女", so "女士"
     * gives "1个女人" while "姐姐" gives "1个女孩". Anything unmatched, "兄" included, falls to "1个男孩".
     */
    private static String getSexInfo(String v){
        if(v.contains("女士") || v.contains("女人") || v.contains("母亲") || v.contains("娘") || v.contains("妈")){
            return "1个女人";
        }
        if(v.contains("女") || v.contains("妻") || v.contains("姐") || v.contains("妹")){
            return "1个女孩";
        }
        if(v.contains("男士") || v.contains("男人") || v.contains("爹") || v.contains("爸") || v.contains("父")){
            return "1个男人";
        }
        if(v.contains("男") || v.contains("公") || v.contains("丈夫") || v.contains("哥") || v.contains("弟") ){
            return "1个男孩";
        }
        if(v.contains("兄")){
            return "1个男孩";
        }
        return "1个男孩";
    }

    /**
     * tags:A,B,C
     */
    public static String getPeopleDescV2(String tags, List<PromptResponseV4.PeopleDesign> peopleDescList){
        // Duplicate tags keep the later entry through the merge function.
        Map<String, PromptResponseV4.Desc> maps = peopleDescList.stream().collect(Collectors.toMap(PromptResponseV4.PeopleDesign::getTag, PromptResponseV4.PeopleDesign::getDesc, (c1, c2) -> c2));
        // "A,B" gives [A, B]; an empty string still gives one empty tag.
        List<String> arr = Arrays.stream(tags.split(",")).collect(Collectors.toList());
        // 如果切割后的列表为空，返回空字符串
        if(arr.isEmpty()){
            return "";
        }
        List<String> descStr = new ArrayList<>();
        // With a single tag, an unknown tag empties the whole people part. The sex is
        // double-parenthesised and the details form a separate group, e.g.
        // "((1个女孩)),(teacher，black的long hair)".
        if(arr.size() == 1){
            String k = arr.get(0);
            if(!maps.containsKey(k)){
                return "";
            }
            PromptResponseV4.Desc desc = maps.get(k);
            // The description's sex field is preferred; the tag text is the fallback.
            String sex = getSexInfo(isEmpty(desc.getPeople().getSex()) ? k : desc.getPeople().getSex());
            descStr.add("((" + sex + "))");
            List<String> detailStr = new ArrayList<>();
            if(isNotEmpty(desc.getPeople().getJob())){
                detailStr.add(desc.getPeople().getJob().trim());
            }
            String hair = getHair(desc.getHair());
            String eye = getEye(desc.getEye());
            String clothing = desc.getClothing();
            if(isNotEmpty(hair)){
                detailStr.add(hair);
            }
            if(isNotEmpty(eye)){
                detailStr.add(eye);
            }
            if(isNotEmpty(clothing)){
                detailStr.add(clothing);
            }
            String detail = "";
            if(!detailStr.isEmpty()){
                // Details are joined with a full-width comma; buildPrompt's comma normalisation
                // ran earlier on content only.
                detail = String.join("，", detailStr);
            }
            if(isNotEmpty(detail)){
                detail = cn2en(detail);
                if(isNotEmpty(detail)){
                    descStr.add("(" + detail + ")");
                }
            }
        }else{
            // An unknown tag yields "(sex)" guessed from the tag text. A known tag with details
            // yields "(sex,detail)", and a known tag with no job, hair, eye or clothing adds
            // nothing. return skips to the next tag.
            arr.forEach(k -> {
                if(!maps.containsKey(k)){
                    String sex = getSexInfo(k);
                    if(isNotEmpty(sex)){
                        descStr.add("(" + sex + ")");
                    }
                    return;
                }
                PromptResponseV4.Desc desc = maps.get(k);
                String sex = getSexInfo(isEmpty(desc.getPeople().getSex()) ? k : desc.getPeople().getSex());
                List<String> detailStr = new ArrayList<>();
                if(isNotEmpty(desc.getPeople().getJob())){
                    detailStr.add(desc.getPeople().getJob().trim());
                }
                String hair = getHair(desc.getHair());
                String eye = getEye(desc.getEye());
                String clothing = desc.getClothing();
                if(isNotEmpty(hair)){
                    detailStr.add(hair);
                }
                if(isNotEmpty(eye)){
                    detailStr.add(eye);
                }
                if(isNotEmpty(clothing)){
                    detailStr.add(clothing);
                }
                String detail = "";
                if(!detailStr.isEmpty()){
                    detail = String.join("，", detailStr);
                }
                if(isNotEmpty(detail)){
                    detail = cn2en(detail);
                    if(isNotEmpty(detail)){
                        descStr.add("(" + sex + "," + detail + ")");
                    }else{
                        descStr.add("(" + sex + ")");
                    }
                }
            });
        }
        // An unknown second tag "妈妈" after a known first tag gives "(1个女孩,detail),(1个女人)".
        return String.join(",", descStr);
    }

    /**
     * Both parts give "color的style", style alone gives style, and colour alone or neither gives
     * "". eye must be non-null.
     */
    public static String getEye(PromptResponseV4.Eye eye){
        String color = eye.getColor();
        String style = eye.getStyle();
        if(isNotEmpty(color) && isNotEmpty(style)){
            return color + "的" + style;
        }
        if(isEmpty(color) && isNotEmpty(style)){
            return style;
        }
        if(isEmpty(style) && isNotEmpty(color)){
            return "";
        }
        return "";
    }

    /**
     * Same rules as getEye: "black" and "long" give "black的long".
     */
    public static String getHair(PromptResponseV4.Hair hair){
        String color = hair.getColor();
        String style = hair.getStyle();
        if(isNotEmpty(color) && isNotEmpty(style)){
            return color + "的" + style;
        }
        if(isEmpty(color) && isNotEmpty(style)){
            return style;
        }
        if(isEmpty(style) && isNotEmpty(color)){
            return "";
        }
        return "";
    }

    //----emotion---
    public static String getEmotion(String content){
        // 定义正则表达式
        String regex = "氛围:(.*?)\\)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);

        // 查找匹配项
        if (matcher.find()) {
            // The mood value is wrapped in square brackets: "(氛围:欢乐)" gives "[欢乐]".
            String emotionValue = matcher.group(1); // 提取氛围部分
            if(isNull(emotionValue)){
                return "";
            }
            emotionValue = cn2en(emotionValue);
            if(isNotEmpty(emotionValue)){
                return "[" + emotionValue + "]";
            }
        }
        return "";
    }

    //----event---
    public static String getEvent(String content){
        // 定义正则表达式
        String regex = "行为:(.*?)\\)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);

        // 查找匹配项
        if (matcher.find()) {
            // The action value is bracketed the same way as the mood.
            String eventValue = matcher.group(1); // 提取行为部分
            if(isNull(eventValue)){
                return "";
            }
            eventValue = cn2en(eventValue);
            if(isNotEmpty(eventValue)){
                return "[" + eventValue + "]";
            }
        }
        return "";
    }

    public static boolean isNull(String v){
        if(isEmpty(v)){
            return true;
        }
        return v.equals("无");
    }

    public static String buildPrompt(String content, List<PromptResponseV4.PeopleDesign> peopleDescList){
        System.out.println("text = " + content + ", peopleDesigns = " + peopleDescList);
        // Full-width commas become ASCII first so people tags split on ",".
        content = content.replaceAll("，", ",");
        List<String> prompt = new ArrayList<>();
        // Parts are added in a fixed order: people, place, mood, action.
        prompt.add(getPeopleDescV2(getPeople(content), peopleDescList));
        prompt.add(getScene(content));
        prompt.add(getEmotion(content));
        prompt.add(getEvent(content));
        // Empty parts are filtered out, so a missing place gives "people,[mood],[action]" with no
        // doubled comma.
        return prompt.stream().filter(PromptUtil::isNotEmpty).collect(Collectors.joining(","));
    }

    public static String cn2en(String v){
        // Returns its argument unchanged, so each emptiness check after a call sees the same
        // value.
        return v;
    }
}
